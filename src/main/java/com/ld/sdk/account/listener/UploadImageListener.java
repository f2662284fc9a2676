/*
 * Callback with a status code and a message text.
 */
package com.ld.sdk.account.listener;

public interface UploadImageListener {
    void callBack(int code, String msg);
}
