/*
 * Both overloads default to doing nothing, so implementers override only the form they need; a
 * bare callback(null) call would be ambiguous between them.
 */
package com.ld.sdk.account.listener;

import com.ld.sdk.account.api.result.PackageResultInfo;

import java.util.List;

/**
 * AccountMgr answers with the list, the gift views listen for the whole result.
 */
public interface PackageCallback {
    default void callback(List<PackageResultInfo.DataBean.ReceivedlistBean> list) {
    }

    default void callback(PackageResultInfo result) {
    }
}
