/*
 * Delivers a response body as a single string.
 */
package com.ld.sdk.account.api;

public interface StringCallback {
    void onFinish(String body);
}
