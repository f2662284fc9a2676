/*
 * Receives whether the user confirmed the WeChat payment as completed.
 */
package com.ld.sdk.charge.ui;

public interface WeChatQueryListener {

    void onWeChatQueryResult(boolean isSuccess);
}
