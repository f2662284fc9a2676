/*
 * Callback with status code, message and the package code string.
 */
package com.ld.sdk.account.listener;

public interface ReceiveGiftCallback {
    void callback(int code, String msg, String packageCode);
}
