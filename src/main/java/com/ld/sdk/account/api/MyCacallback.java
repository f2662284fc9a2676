/*
 * Generic result: onSucess with a value, onFailure with code and message.
 */
package com.ld.sdk.account.api;

public interface MyCacallback<T> {
    void onSucess(T result);

    void onFailure(int errorCode, String errMsg);
}
