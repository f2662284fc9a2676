/*
 * Callback taking a success flag and a message text.
 */
package com.ld.sdk.account.listener;

public interface GetPhoneCodeCallback {
    void callback(boolean success, String msg);
}
