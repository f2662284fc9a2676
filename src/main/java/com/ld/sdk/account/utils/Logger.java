/*
 * Debug log wrapper that prints only while DEBUG is true, using the tag ldsdk unless a tag is
 * given.
 */
package com.ld.sdk.account.utils;

import android.util.Log;

public class Logger {
    public static boolean DEBUG = false;
    private static final String TAG = "ldsdk";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (DEBUG) {
            // Log.d does not accept a null message, so null is printed as the text null.
            Log.d(tag, msg == null ? "null" : msg);
        }
    }
}
