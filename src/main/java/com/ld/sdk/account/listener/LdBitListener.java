/*
 * Both methods have empty defaults, so each side overrides only the one it uses; LDBitChargeView
 * overrides complete and shows the balance on status 0.
 */
package com.ld.sdk.account.listener;

import com.ld.sdk.account.entry.info.LdBitEntry;

/**
 * AccountMgr answers with ldBit, the user centre views listen with complete.
 */
public interface LdBitListener {
    default void ldBit(int code, String msg, String ldbitnum, String ldscore, String orderStatus, int vipdiscount, String ldbitcharge) {
    }

    default void complete(int status, String msg, LdBitEntry data) {
    }
}
