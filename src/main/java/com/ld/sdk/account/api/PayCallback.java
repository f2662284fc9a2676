/*
 * Payment result: code, user id, extra text, timestamp and description.
 */
package com.ld.sdk.account.api;

public interface PayCallback {
    void callback(int code, String uid, String extra, String timestamp, String desc);
}
