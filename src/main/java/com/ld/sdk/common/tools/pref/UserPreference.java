/*
 * Gives two lazily created singletons, one per private preferences file. Their typed getters and
 * setters open the file through the passed Context on every call.
 */
package com.ld.sdk.common.tools.pref;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Two named preference files: one for the device, one for the accounts used on it.
 */
public class UserPreference {
    private static UserPreference devicePreference;
    private static UserPreference userPreference;
    private final String name;

    private UserPreference(String name) {
        this.name = name;
    }

    /**
     * Synchronized, so concurrent first calls still create one instance.
     */
    public static synchronized UserPreference getDevicePreference() {
        if (devicePreference == null) {
            devicePreference = new UserPreference("ld_device_pref");
        }
        return devicePreference;
    }

    public static synchronized UserPreference getUserPreference() {
        if (userPreference == null) {
            userPreference = new UserPreference("ld_user_pref");
        }
        return userPreference;
    }

    /**
     * No SharedPreferences object is held; each call reopens the file by name through the Context.
     */
    private SharedPreferences get(Context context) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean getPrefBoolean(Context context, String key, boolean defValue) {
        return get(context).getBoolean(key, defValue);
    }

    /**
     * apply writes in the background, but a read right after still returns the new value.
     */
    public void setPrefBoolean(Context context, String key, boolean value) {
        get(context).edit().putBoolean(key, value).apply();
    }

    /**
     * defValue comes back when the key is missing.
     */
    public String getPrefString(Context context, String key, String defValue) {
        return get(context).getString(key, defValue);
    }

    public void setPrefString(Context context, String key, String value) {
        get(context).edit().putString(key, value).apply();
    }
}
