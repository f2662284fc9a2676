/*
 * Small null-tolerant helpers: emptiness checks, a quiet close and UTF-8 form encoding.
 */
package com.ld.sdk.charge.util.cache;

import java.io.Closeable;
import java.net.URLEncoder;
import java.util.Map;

public class Utils {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmpty(Map map) {
        return map == null || map.isEmpty();
    }

    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        // Close errors are printed and dropped, so this never throws.
        try {
            closeable.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null encodes to "", and spaces become '+', as URLEncoder does for form data.
     */
    public static String urlEncode(String text) {
        if (text == null) {
            return "";
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (Exception e) {
            // On an encoding error the raw text is returned.
            return text;
        }
    }
}
