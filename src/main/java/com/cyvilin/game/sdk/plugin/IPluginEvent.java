/*
 * Contract for the central plugin event dispatcher. It covers building and reloading plugins by
 * type and looking up the plugin UI and activity listener. It forwards Activity lifecycle and
 * permission callbacks and runs the SDK's user actions: login, logout, pay, exit, account switch
 * and ads. It also allows generic invocation by event name and carries completion callbacks for
 * login, logout, exit and pay.
 */
package com.cyvilin.game.sdk.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.cyvilin.game.sdk.FSGamePlayerInfo;
import com.cyvilin.game.sdk.SDKPayParam;
import com.cyvilin.game.sdk.base.IActivityListener;
import com.cyvilin.game.sdk.base.IPlugin;
import com.cyvilin.game.sdk.base.IUI;
import com.cyvilin.game.sdk.plugin.ad.AdListener;
import com.cyvilin.game.sdk.plugin.ad.AdOptions;
import com.cyvilin.http.entity.UserInfoData;

/**
 * 各个插件事件处理抽象类
 */
public interface IPluginEvent {

    // 注册插件事件key
    int REGISTER_EVENT = 10001;

    <T extends IPlugin> T buildPlugin(int type, boolean needInvoke);

    String getPluginName();

    String getCustomVersion();

    IUI getPluginUI();

    void dispatch(int what, Bundle data);

    IActivityListener getActivityListener();

    /**
     * Callback for onPreInit that carries a single int error code.
     */
    interface OnPreInitListener{
        void onResult(int errorCode);
    }

    void onPreInit(Activity activity, OnPreInitListener listener);

    /**
     * Rebuilds the plugin of the given type; PluginEventHandler passes type 1 for the user plugin.
     */
    void reloadPlugin(int type, boolean invoke);

    void pluginCreated();

    void onActivityCreated(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onActivityPaused(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityDestroyed(Activity activity);

    void login(Activity activity);

    void logout(Activity activity);

    void pay(Activity activity, SDKPayParam param, boolean quiet);

    void exit(Activity activity);

    void switchAccount(Activity activity);

    void showAd(Activity activity, int type, AdOptions options, AdListener listener);

    /**
     * Open-ended call by event name with any number of arguments; what the returned Object means
     * depends on the implementation.
     */
    Object invokeMethod(String eventType, Object... args);

    /**
     * Result callbacks: login delivers UserInfoData, logout delivers an error code string, and
     * exit and pay deliver only a success flag.
     */
    void onLoginFinished(boolean success, UserInfoData data);

    void onLogoutFinished(boolean success, String errorCode);

    void onExitFinished(boolean success);

    void onPayFinished(boolean success);

    void onPlayerStatusChange(Activity activity, FSGamePlayerInfo gameRoleInfo);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void onActivitySaveInstanceState(Activity activity, Bundle outState);

    void onActivityConfigurationChanged(Activity activity, Configuration newConfig);

    void onActivityNewIntent(Activity activity, Intent intent);

    void onActivityStarted(Activity activity);

    void onActivityStopped(Activity activity);
}
