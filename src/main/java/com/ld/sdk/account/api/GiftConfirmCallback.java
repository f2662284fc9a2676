/*
 * Gift confirmation result: success flag, code, message and data text.
 */
package com.ld.sdk.account.api;

public interface GiftConfirmCallback {
    void callback(boolean success, int code, String msg, String data);
}
