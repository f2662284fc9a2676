/*
 * Shows short toasts from any thread. A call on the main thread shows the toast at once; a call
 * from any other thread posts the same toast to the main looper.
 */
package com.ld.sdk.common.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class LdToastUitl {

    public static void ToastMessage(final Context context, final String message) {
        if (context == null || message == null || message.equals("")) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        } else {
            // A Toast must be made on a looper thread, so a background caller hands the work to
            // the main looper and returns at once.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Shown while the other app is opened for the authorisation.
     */
    public static void showDialog(Context context) {
        ToastMessage(context, "正在跳转，请稍候...");
    }
}
