/*
 * Rewrites every outgoing request to add two headers, then passes it down the chain.
 */
package com.ld.sdk.common.http;

import com.ld.sdk.account.api.ApiConfig;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Marks every request with the SDK version and asks for JSON.
 */
public class RequestInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // header replaces any earlier value of the same name, so each request carries exactly one
        // of each.
        Request request = chain.request().newBuilder()
                .header("Accept", "application/json")
                .header("sdkVersion", ApiConfig.VERSION_CODE)
                .build();
        return chain.proceed(request);
    }
}
