/*
 * Application subclass that relays process events to the SDK configuration and to an optional
 * application listener. Android calls attachBaseContext before onCreate, so
 * SDKConfigManager.create runs there first, and the later get calls in onCreate find the manager
 * it made. The listener comes from newApplicationInstance and may be null, so each relay is
 * guarded.
 */
package com.cyvilin.game.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import com.cyvilin.common.Log;
import com.cyvilin.game.sdk.base.IApplicationListener;
import com.cyvilin.utils.MiitHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class FSGameApplication extends Application {
    /**
     * Set once in attachBaseContext; null means no listener gets the relayed events.
     */
    private IApplicationListener listener;

    @Override
    public void onCreate() {
        super.onCreate();
        disableAPIDialog();
        Log.d("Application onCreate");
        SDKConfigManager.get().onAppCreate();
        if (listener != null) {
            listener.onProxyCreate(SDKConfigManager.get().getSDKConfig());
        }
    }

    private void disableAPIDialog() {
        // Below API level 28 the method does nothing.
        if (Build.VERSION.SDK_INT < 28) return;
        try {
            // Reflection reaches the ActivityThread instance for the current process and sets its
            // mHiddenApiWarningShown flag to true.
            Class clazz = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = clazz.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            //获取主线程对象
            Object activityThread = currentActivityThread.invoke(null);
            //禁用弹窗
            Field mHiddenApiWarningShown = clazz.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Log.d("Application attachBaseContext");
        MiitHelper.onAppAttachBaseContext(base);
        // create must come before get, which is why this happens ahead of onAppAttachBaseContext.
        listener = SDKConfigManager.create(base).newApplicationInstance();
        SDKConfigManager.get().onAppAttachBaseContext(base);
        if (listener != null) {
            listener.onProxyAttachBaseContext(base);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d("Application onConfigurationChanged");
        if (listener != null) {
            listener.onProxyConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onTerminate() {
        // Only logs; the listener is not told of termination.
        super.onTerminate();
        Log.i("Application onTerminate");
    }
}
