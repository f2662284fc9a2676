/*
 * Lazy synchronized singleton whose isAvailable always reports false.
 */
package com.ld.sdk;

import android.content.Context;

/**
 * 提供 SdkApiImpl 以外的 ISdkApi 实现；本包未带其他实现，LdSdkManger 因此使用 SdkApiImpl
 */
public class SdkImplFactory {

    private static SdkImplFactory instance;

    public static synchronized SdkImplFactory getInstance() {
        if (instance == null) {
            instance = new SdkImplFactory();
        }
        return instance;
    }

    public boolean isAvailable(Context context) {
        return false;
    }

    public Object createImpl(Context context) {
        // Each call builds a new SdkApiImpl; nothing is cached here.
        return new SdkApiImpl();
    }
}
