/*
 * Reads and writes booleans and ints in one private SharedPreferences file; missing keys read as
 * false and 0.
 */
package com.ld.sdk.common.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtil {
    private static final String NAME = "ld_sdk_pref";

    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key) {
        return get(context).getBoolean(key, false);
    }

    public static void save(Context context, String key, Boolean value) {
        // A null Boolean is written as false rather than failing on unboxing.
        putBoolean(context, key, value != null && value);
    }

    /**
     * apply() writes to disk in the background; a read made right after still sees the new value
     * from memory.
     */
    public static void putBoolean(Context context, String key, boolean value) {
        get(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        return get(context).getInt(key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        get(context).edit().putInt(key, value).apply();
    }
}
