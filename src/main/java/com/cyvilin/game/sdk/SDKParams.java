/*
 * Typed accessors over the key/value configuration inherited from SDKConfigInfo. Each getter reads
 * one fixed key, and each applies its own default when that key is missing.
 */
package com.cyvilin.game.sdk;

import java.util.Map;

/**
 * SDK参数配置
 *
 */
public class SDKParams extends SDKConfigInfo {
    protected static final String KEY_SDK_AD_CHANNEL = "FSSDK_AD_CHANNEL";
    protected static final String KEY_REQUEST_PERMISSION = "FSSDK_REQUEST_PERMISSION";
    protected static final String KEY_DELAY_PERMISSION = "FSSDK_DELAY_PERMISSION";
    protected static final String KEY_SUPPORT_PREINIT = "FSSDK_SUPPORT_PREINIT";
    protected static final String KEY_SDK_LOG_DEBUG = "FSSDK_LOG_DEBUG";

    public SDKParams() {
        super();
    }

    public SDKParams(Map<String, String> map) {
        super(map);
    }

    /**
     * When the key is absent, debug logging is on. Only an explicit value can turn it off.
     */
    public boolean isLogDebug() {
        if (!contains(KEY_SDK_LOG_DEBUG)) {
            return true;
        }
        return getBoolean(KEY_SDK_LOG_DEBUG);
    }

    public String getSdkAdChannel() {
        return getString(KEY_SDK_AD_CHANNEL);
    }

    public void setSdkAdChannel(String channel) {
        put(KEY_SDK_AD_CHANNEL, channel);
    }

    /**
     * Unlike the two flags below, which default to false, the caller supplies the default here.
     */
    public boolean isRequestPermission(boolean defaultValue) {
        return get(KEY_REQUEST_PERMISSION, defaultValue);
    }

    public boolean isDelayRequestPermission() {
        return get(KEY_DELAY_PERMISSION, false);
    }

    public boolean isSupportPreInit() {
        return get(KEY_SUPPORT_PREINIT, false);
    }
}
