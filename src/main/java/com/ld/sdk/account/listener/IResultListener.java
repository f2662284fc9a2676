/*
 * Generic callback with success flag, request code, description and a typed result object.
 */
package com.ld.sdk.account.listener;

public interface IResultListener<T> {
    void onCallbackResult(boolean isSucc, int requestCode, String desc, T obj);
}
