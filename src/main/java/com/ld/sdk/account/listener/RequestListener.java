/*
 * Callback with a status code and message; ModifyPasswordView treats 1000 as success.
 */
package com.ld.sdk.account.listener;

public interface RequestListener {
    void callback(int code, String message);
}
