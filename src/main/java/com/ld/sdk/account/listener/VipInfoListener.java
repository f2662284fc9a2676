/*
 * Single-method callback that receives a VipInfo object.
 */
package com.ld.sdk.account.listener;

import com.ld.sdk.account.entry.info.VipInfo;

public interface VipInfoListener {
    void callback(VipInfo vipInfo);
}
