/*
 * Shows short toasts, posting to the main thread when called from any other thread.
 */
package com.cyvilin.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Toast工具类，可在任意线程调用，统一切到主线程显示
 */
public class ToastUtils {
    /**
     * Bound to the main looper once, at class initialization.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void toastShow(Context context, int resId) {
        if (context == null) return;
        toastShow(context, context.getString(resId));
    }

    public static void toastShow(final Context context, final String msg) {
        // A null context or an empty message shows nothing.
        if (context == null || TextUtils.isEmpty(msg)) return;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Uses the application context, so the toast does not keep the caller's Activity
            // referenced.
            Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
