/*
 * Debug logger gated by a global flag. logDebug turns null into "null", expands any array,
 * primitive arrays included, element by element through reflection, and logs everything else by
 * its string form under one tag.
 */
package com.ld.sdk.charge.util;

import android.util.Log;

import java.lang.reflect.Array;

public class LogUtils {

    /**
     * Off by default, so logDebug does nothing until this is set to true.
     */
    public static boolean debugEnabled = false;

    public static void logDebug(Object message) {
        if (debugEnabled) {
            String logMessage;
            if (message == null) {
                logMessage = "null";
            } else {
                Class messageClass = message.getClass();
                if (messageClass.isArray()) {
                    // An int array {1, 2} is logged as "int[] [ 1, 2 ]"; nested arrays show only
                    // their own toString.
                    StringBuilder builder = new StringBuilder(messageClass.getSimpleName());
                    builder.append(" [ ");
                    for (int i = 0, length = Array.getLength(message); i < length; i++) {
                        if (i != 0) {
                            builder.append(", ");
                        }
                        builder.append(Array.get(message, i));
                    }
                    logMessage = builder.append(" ]").toString();
                } else {
                    logMessage = "" + message;
                }
            }
            Log.d("kkk_sdk", logMessage);
        }
    }
}
