/*
 * Init result: an int code and a description.
 */
package com.ld.sdk.account.api;

public interface InitCallBack {
    void callback(int code, String desc);
}
