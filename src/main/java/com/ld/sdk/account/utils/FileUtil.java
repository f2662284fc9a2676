/*
 * Reads the ro.product.cmid system property through Utils.getProperty.
 */
package com.ld.sdk.account.utils;

import android.content.Context;

public class FileUtil {

    /**
     * The emulator's machine id, "" off the emulator.
     */
    public static String getCmid(Context context) {
        String cmid = Utils.getProperty(context, "ro.product.cmid");
        // Null becomes "", so callers need no null check.
        return cmid == null ? "" : cmid;
    }
}
