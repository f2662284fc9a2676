/*
 * Callback with status code, message and a verify-code string.
 */
package com.ld.sdk.account.listener;

public interface VerifyCodeCallback {
    void callback(int code, String msg, String verifyCode);
}
