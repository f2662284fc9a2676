/*
 * Wraps chain.proceed in a retry loop that reacts to I/O failures only.
 */
package com.ld.sdk.common.http;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Sends a request again, at most twice more, when it fails with an I/O error other than a cancel.
 */
public class RetryInterceptor implements Interceptor {
    private static final int MAX_RETRY = 2;

    @Override
    public Response intercept(Chain chain) throws IOException {
        IOException last = null;
        // i runs from 0 to MAX_RETRY, so there are three tries in all; a response of any status
        // returns at once.
        for (int i = 0; i <= MAX_RETRY; i++) {
            try {
                return chain.proceed(chain.request());
            } catch (IOException e) {
                last = e;
                // Retrying also stops after a connect timeout, which is detected only by the
                // message containing "connect timed out".
                if (chain.call().isCanceled() || e.getMessage() != null && e.getMessage().contains("connect timed out")) {
                    break;
                }
            }
        }
        // last is always set here, since reaching this line needs at least one caught exception.
        throw last;
    }
}
