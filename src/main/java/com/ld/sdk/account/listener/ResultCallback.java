/*
 * Single-method callback that receives one result string.
 */
package com.ld.sdk.account.listener;

public interface ResultCallback {
    void callback(String result);
}
