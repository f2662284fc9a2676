/*
 * Receives each finished result with the requestCode given to HttpRequestTask.execute; result is
 * null if the request threw.
 */
package com.cyvilin.http;

public interface IHttpCallback<T extends HttpResult> {
    void onResult(int requestCode, T result);
}
