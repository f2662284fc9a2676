/*
 * Delivers a request result to its callback on a Handler's thread, by default a Handler on the
 * main looper that is created on first use and kept in a static field.
 */
package com.cyvilin.http;

import android.os.Handler;
import android.os.Looper;

/**
 * <p>
 * 用于结果的回调
 */
class HttpResponseSender {
    private static Handler mainLoopHandler;


    /**
     * The callback runs later on the handler's thread, not on the calling thread, and handler must
     * be non-null.
     */
    public static void onResponse(final int requestCode, final HttpResult result, final IHttpCallback callback, Handler handler) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(requestCode, result);
            }
        });
    }


    public static void onResponse(final int requestCode, final HttpResult result, final IHttpCallback callback) {
        onResponse(requestCode, result, callback, getMainLoopHandler());
    }

    private static Handler getMainLoopHandler() {
        if (mainLoopHandler == null) {
            mainLoopHandler = new Handler(Looper.getMainLooper());
        }

        return mainLoopHandler;
    }
}
