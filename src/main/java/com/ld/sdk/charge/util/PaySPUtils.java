/*
 * Saves and reads one int in the private ld_charge preferences file, under the key pay_type.
 */
package com.ld.sdk.charge.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The pay type of the last payment.
 */
public class PaySPUtils {

    private static final String NAME = "ld_charge";
    private static final String KEY_PAY_TYPE = "pay_type";

    public static void saveData(Context context, int payType) {
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        // apply returns before the disk write, but a read in the same process sees the new value
        // at once.
        sp.edit().putInt(KEY_PAY_TYPE, payType).apply();
    }

    /**
     * -1 when nothing was saved.
     */
    public static int getData(Context context) {
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        return sp.getInt(KEY_PAY_TYPE, -1);
    }
}
