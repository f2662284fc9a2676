/*
 * Login result: an int code, then user id, timestamp, signature and description strings.
 */
package com.ld.sdk.account.api;

public interface LoginCallBack {
    void callback(int code, String uid, String timestamp, String sign, String desc);
}
