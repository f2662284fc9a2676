/*
 * Process-wide holder of SDK runtime state: contexts, service domains, key, callback, theme,
 * orientation, plugin name and custom version. The fields are package-private, so classes in this
 * package set them and everyone else reads them through public getters. get creates the single
 * instance under a class lock.
 */
package com.cyvilin.game.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;

public final class SDKRepeater {
    Context appContext;
    Activity mainActivity;

    String domain;
    String payDomain;
    String h5Domain;
    String sdkKey;
    SDKCallback sdkCallback;
    String themeName;
    /**
     * Portrait until something in the package sets it.
     */
    int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    String pluginName;
    String customVersion;

    private static SDKRepeater instance;

    // only once per instance
    public boolean isUserFirstOpenCustomer = true;
    /**
     * Both flags start true and go back to true only through reset.
     */
    public boolean isLoggedFirstOpenHome = true;

    private SDKRepeater() {
        appContext = null;
        mainActivity = null;
    }

    void reset() {
        isUserFirstOpenCustomer = true;
        isLoggedFirstOpenHome = true;
    }

    public static SDKRepeater get() {
        synchronized (SDKRepeater.class) {
            if (null == instance) {
                instance = new SDKRepeater();
            }
            return instance;
        }
    }

    public Context getApplicationContext() {
        return appContext;
    }

    public Activity getMainActivity() {
        return mainActivity;
    }

    public String getDomain() {
        return domain;
    }

    public String getPayDomain() {
        return payDomain;
    }

    public String getH5Domain() { return h5Domain; }

    /**
     * A null or empty stored key falls back to the caller's default.
     */
    public String getSdkKey(String defaultValue) {
        return !TextUtils.isEmpty(sdkKey) ? sdkKey : defaultValue;
    }

    public int getScreenOrientation() {
        return screenOrientation;
    }

    public String getThemeName() {
        return themeName;
    }

    public String getPluginName() {
        return pluginName;
    }

    public String getCustomVersion() {
        return customVersion;
    }

    public SDKCallback getSdkCallback() {
        return sdkCallback;
    }
}
