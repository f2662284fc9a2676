/*
 * Generic single-method callback that receives one value of type T.
 */
package com.ld.sdk.account.listener;

public interface RequestCallback<T> {
    void callback(T t);
}
