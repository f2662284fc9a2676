/*
 * Thin wrappers over android.util.Base64; encoding uses NO_WRAP, so the output contains no line
 * breaks.
 */
package com.cyvilin.http.utils;

public class Base64 {

    public static byte[] decode(String str) {
        return android.util.Base64.decode(str, android.util.Base64.DEFAULT);
    }

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
