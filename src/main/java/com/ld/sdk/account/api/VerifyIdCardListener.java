/*
 * Callback carrying a code, a message and a boolean.
 */
package com.ld.sdk.account.api;

public interface VerifyIdCardListener {
    void callback(int code, String msg, boolean b);
}
