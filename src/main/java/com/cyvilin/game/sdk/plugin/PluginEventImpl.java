/*
 * Routes game SDK calls and activity lifecycle events to seven plugin adapters that are keyed by
 * integer type and built when the object is constructed. Most methods fetch a plugin through
 * getPlugin, which yields null when the adapter's plugin is not installed, and skip that plugin
 * quietly. The user plugin (type 1) carries login, logout, exit, role data and custom calls. Push
 * (3), analytics (5) and ad (7) are notified alongside it, for example with the login uid.
 * buildPlugin and getDefaultPlugin pick either the channel plugin or the adapter's default one,
 * and record that choice on the presenter through setOverridePlugin.
 */
package com.cyvilin.game.sdk.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.cyvilin.common.Log;
import com.cyvilin.game.sdk.FSGamePlayerInfo;
import com.cyvilin.game.sdk.SDKPayParam;
import com.cyvilin.game.sdk.base.BasePay;
import com.cyvilin.game.sdk.base.BaseUser;
import com.cyvilin.game.sdk.base.IActivityListener;
import com.cyvilin.game.sdk.base.IAd;
import com.cyvilin.game.sdk.base.IAnalytics;
import com.cyvilin.game.sdk.base.IPay;
import com.cyvilin.game.sdk.base.IPlugin;
import com.cyvilin.game.sdk.base.IPresenter;
import com.cyvilin.game.sdk.base.IPush;
import com.cyvilin.game.sdk.base.IUI;
import com.cyvilin.game.sdk.base.IUser;
import com.cyvilin.game.sdk.plugin.ad.AdListener;
import com.cyvilin.game.sdk.plugin.ad.AdOptions;
import com.cyvilin.http.entity.UserInfoData;

import java.util.HashMap;
import java.util.Map;

class PluginEventImpl implements IPluginEvent {
    
    /**
     * Filled once in initPlugins with keys 1 to 7. Any other key makes getAdapter return null, and
     * getPlugin then returns null too.
     */
    private Map<Integer, AbsPluginAdapter> pluginAdapters;
    /**
     * Given to every adapter on create and onCreated. Also used to flag override plugins and to
     * read the init config, device id and current user in showAd.
     */
    private IPresenter mPresenter;
    
    /**
     * initPlugins runs inside the constructor, so getPlugin can answer right after construction.
     * The adapters' onCreated step waits until pluginCreated is called.
     */
    PluginEventImpl(IPresenter presenter) {
        this.mPresenter = presenter;
        initPlugins();
    }

    // Plugin types: 1 user, 2 pay, 3 push, 4 share, 5 analytics, 6 download, 7 ad
    private void initPlugins() {
        pluginAdapters = new HashMap<>();
        pluginAdapters.put(1, new UserPluginAdapter());
        pluginAdapters.put(2, new PayPluginAdapter());
        pluginAdapters.put(3, new PushPluginAdapter());
        pluginAdapters.put(4, new SharePluginAdapter());
        pluginAdapters.put(5, new AnalyticsPluginAdapter());
        pluginAdapters.put(6, new DownloadPluginAdapter());
        pluginAdapters.put(7, new AdPluginAdapter());
        // Each adapter is created in its own try, so one that throws leaves the others created.
        for (AbsPluginAdapter pluginAdapter : pluginAdapters.values()) {
            try {
                pluginAdapter.create(mPresenter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取渠道sdk的名称
     */
    @Override
    public String getPluginName() {
        // Returns an empty string rather than null when no user plugin is installed.
        String name = "";
        IUser plugin = getPlugin(1);
        if (plugin != null) {
            name = plugin.getPluginName();
        }
        return name;
    }

    /**
     * 获取渠道自定义版本
     */
    @Override
    public String getCustomVersion() {
        String version = "";
        IUser plugin = getPlugin(1);
        if (plugin != null) {
            version = plugin.getCustomVersion();
        }
        return version;
    }

    @Override
    public IUI getPluginUI() {
        // Null when the user plugin is not installed, so callers must check the result.
        IUI ui = null;
        IUser plugin = getPlugin(1);
        if (plugin != null) {
            ui = plugin.getOwnerUI();
        }
        return ui;
    }

    /**
     * 获取渠道的ActivityListener
     */
    @Override
    public IActivityListener getActivityListener() {
        IActivityListener listener = null;
        IUser plugin = getPlugin(1);
        if (plugin != null) {
            listener = plugin.getActivityListener();
        }
        return listener;
    }

    @Override
    public void onPreInit(Activity activity, OnPreInitListener listener) {
        // When no user plugin is installed, nothing here calls the listener.
        IUser plugin = getPlugin(1);
        if (plugin != null) {
            plugin.onPreInit(activity, mPresenter, listener);
        }
    }
    
    @Override
    public void pluginCreated() {
        // As in initPlugins, a failing onCreated does not stop the remaining adapters from being
        // notified.
        for (AbsPluginAdapter pluginAdapter : pluginAdapters.values()) {
            try {
                pluginAdapter.onCreated(mPresenter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void login(Activity activity) {
        IUser plugin = getPlugin(1);
        if (plugin != null) {
            plugin.login(activity);
        }
    }

    /**
     * @param result 渠道登录结果
     * @param customParams 渠道登录成功后自定义参数
     */
    @Override
    public void onLoginFinished(boolean result, UserInfoData customParams) {
        // The push, analytics and ad steps run only on success and read customParams, so it must
        // be non-null whenever result is true.
        if (result) {
            // register alias
            IPush push = getPlugin(3);
            // The alias is the uid as text, so uid 1024 becomes "1024". It is computed before the
            // push check, so customParams is read even when no push plugin exists.
            String alias = String.valueOf(customParams.uid);
            if (push != null) {
                push.addAlias(alias);
            }

            // login uid for analytics
            IAnalytics analytics = getPlugin(5);
            if (analytics != null) {
                analytics.login(String.valueOf(customParams.uid), customParams);
            }

            IAd ad = getPlugin(7);
            if (ad != null) {
                ad.login(customParams.uname);
            }
        }

        // post login
        IUser plugin = getPlugin(1);
        // onPostLogin runs for both success and failure, but only when the user plugin extends
        // BaseUser.
        if (plugin != null && plugin instanceof BaseUser) {
            ((BaseUser) plugin).onPostLogin(result);
        }
    }

    @Override
    public void logout(Activity activity) {
        IUser plugin = getPlugin(1);
        if (plugin != null) {
            plugin.logout(activity);
        }
        // Analytics logout runs whether or not a user plugin is installed.
        IAnalytics analytics = getPlugin(5);
        if (analytics != null) {
            analytics.logout();
        }
    }

    @Override
    public void onLogoutFinished(boolean result, String alias) {
        // remove alias
        if (!TextUtils.isEmpty(alias)) {
            IPush plugin = getPlugin(3);
            if (plugin != null) {
                plugin.removeAlias(alias);
            }
        }
        IUser plugin = getPlugin(1);
        if (plugin != null) {
            plugin.reset();
        }
    }

    @Override
    public void exit(final Activity activity) {
        // getAdapter(1) is never null because initPlugins registers key 1. Exit goes to the
        // channel plugin only when the adapter supports "exit"; otherwise the default user plugin
        // handles it.
        boolean supportCPExit = getAdapter(1).isSupport("exit");
        if (supportCPExit) {
            IUser plugin = getPlugin(1);
            if (plugin != null) {
                plugin.exit(activity);
            }
        } else {
            // forceOverride is false here, so the presenter's override flag is left unchanged.
            // This branch also runs when no channel user plugin is installed.
            IUser defaultPlugin = getDefaultPlugin(1, false);
            defaultPlugin.exit(activity);
        }
        IAnalytics plugin = getPlugin(5);
        if (plugin != null) {
            plugin.exit();
        }
    }

    @Override
    public void onExitFinished(boolean result) {
        // do nothing
    }

    @Override
    public void pay(Activity activity, SDKPayParam payParam, boolean forceDefPlugin) {
        // With forceDefPlugin false and a channel pay plugin installed, that plugin pays. A
        // missing channel plugin falls back to the default and flags the override, so plugin is
        // non-null for type 2.
        IPay plugin = buildPlugin(2, forceDefPlugin);
        plugin.pay(activity, payParam);

        IAnalytics analytics = getPlugin(5);
        if (analytics != null) {
            // Analytics receives the amount converted by amountConvertYuan, the goods name and a
            // fixed 1, and is then given the full payParam as an order.
            analytics.pay(payParam.amountConvertYuan(), payParam.getGoodsName(), 1);
            analytics.createPayOrder(payParam);
        }
    }

    @Override
    public void onPayFinished(boolean result) {
        // do nothing
    }

    @Override
    public void switchAccount(Activity activity) {
        IUser plugin = getPlugin(1);
        if (plugin != null) {
            plugin.switchLogin(activity);
        }
    }

    @Override
    public void onPlayerStatusChange(Activity activity, FSGamePlayerInfo playerInfo) {
        // Role data reaches the user plugin only when its adapter supports "submitExtraData".
        // Analytics gets every update regardless.
        if (getAdapter(1).isSupport("submitExtraData")) {
            IUser plugin = getPlugin(1);
            if (plugin != null) {
                plugin.submitRoleData(activity, playerInfo);
            }
        }

        IAnalytics analytics = getPlugin(5);
        if (analytics != null) {
            analytics.uploadData(playerInfo);
        }

        IAd ad = getPlugin(7);
        // The ad plugin is told only when the data type equals 3; every other type stops at
        // analytics.
        if (ad != null && playerInfo.getDataType() == 3) {
            ad.onPlayerStatusChange(playerInfo);
        }
    }

    @Override
    public void onActivityCreated(Activity activity) {
        // Push is started when the activity is created, and only if a push plugin is installed.
        IPush plugin = getPlugin(3);
        if (plugin != null) {
            plugin.startPush();
        }
        IAd ad = getPlugin(7);
        if (ad != null) {
            ad.onActivityCreate(activity);
        }
    }

    @Override
    public void onActivityConfigurationChanged(Activity activity, Configuration newConfig) {
        // do nothing
    }

    @Override
    public void onActivityStarted(Activity activity) {
        IAd ad = getPlugin(7);
        if (ad != null) {
            ad.onActivityStart(activity);
        }
    }

    @Override
    public void onActivityNewIntent(Activity activity, Intent intent) {
        IAd ad = getPlugin(7);
        if (ad != null) {
            ad.onActivityNewIntent(activity, intent);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        IAd ad = getPlugin(7);
        if (ad != null) {
            ad.onActivityResume(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        IAd ad = getPlugin(7);
        if (ad != null) {
            ad.onActivityPause(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        IAd ad = getPlugin(7);
        if (ad != null) {
            ad.onActivityStop(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // do nothing
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        IAd ad = getPlugin(7);
        if (ad != null) {
            ad.onActivityDestroy(activity);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // do nothing
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // do nothing
    }

    @Override
    public Object invokeMethod(String method, Object... params) {
        // instanceof is false for null, so a missing user plugin also takes the warning path and
        // returns null.
        IUser plugin = getPlugin(1);
        if (plugin instanceof BaseUser) {
            return ((BaseUser) plugin).call(method, params);
        } else {
            Log.w("An unsupported method was called.");
            return null;
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends IPlugin> T buildPlugin(int type, boolean forceDefPlugin) {
        // Only types 1 and 2 are handled. Any other type leaves ownerPlugin null and returns it.
        T ownerPlugin = null;
        switch (type) {
            case 1:
                IUser user = getPlugin(type);
                // The default user plugin is used only when forceDefPlugin is true and the channel
                // plugin is a BaseUser whose supportOverridePlugin is true. Otherwise the channel
                // plugin is returned as is, even when null, because type 1 has no fallback.
                if (forceDefPlugin && user instanceof BaseUser && ((BaseUser) user).supportOverridePlugin()) {
                    Log.d("use def UserPluginAdapter");
                    ownerPlugin = getDefaultPlugin(type, true);
                } else {
                    ownerPlugin = (T) user;
                    Log.d("use channel UserPluginAdapter");
                }
                break;
            case 2:
                IPay pay = getPlugin(type);
                if (forceDefPlugin && pay instanceof BasePay && ((BasePay) pay).supportOverridePlugin()) {
                    Log.d("use def PayPluginAdapter");
                    ownerPlugin = getDefaultPlugin(type, true);
                } else {
                    Log.d("use channel PayPluginAdapter");
                    ownerPlugin = (T) pay;
                    // Unlike type 1, a missing channel pay plugin switches to the default one and
                    // flags the override even when forceDefPlugin is false.
                    if (ownerPlugin == null) {
                        Log.w("channel PayPluginAdapter is null, use default PayPluginAdapter");
                        mPresenter.setOverridePlugin(type, true);
                        ownerPlugin = getDefaultPlugin(type, true);
                    }
                }
                break;
        }

        return ownerPlugin;
    }

    @Override
    public void reloadPlugin(int type, boolean force) {
        // Only the user type is reloaded. Any other type is ignored.
        if (type == 1) {
            IUser user = buildPlugin(type, force);
            IUser channelUser = getPlugin(type);
            // This compares references: when buildPlugin returned the default plugin instead of
            // the channel one, the adapter is handed that plugin.
            if (user != channelUser) {
                AbsPluginAdapter adapter = getAdapter(type);
                adapter.updatePlugin(user);
            }
        }
    }

    @Override
    public void dispatch(int actionCode, Bundle args) {
        // Only action 10001 is handled; other codes do nothing. Analytics needs non-null args,
        // while the ad plugin receives an empty account when args is null.
        if (actionCode == 10001) {
            IAnalytics analytics = getPlugin(5);
            if (analytics != null && args != null) {
                analytics.register(
                        args.getString("ActionCode.Argument.account", ""),
                        args.getInt("ActionCode.Argument.ActionBroadcastReceiver.actionCode", 0));
            }
            IAd ad = getPlugin(7);
            if (ad != null) {
                ad.register(args == null ? "" : args.getString("ActionCode.Argument.account", ""));
            }
        }
    }

    @Override
    public void showAd(Activity activity, int adType, AdOptions options, AdListener listener) {
        Log.d("showAd");
        IAd ad = getPlugin(7);
        // With no ad plugin installed this returns early, and the listener is never called.
        if (ad == null) return;
        // The ad plugin is initialised lazily on the first showAd, using the device id and
        // presenter. If no init config is set, it logs an error and shows nothing.
        if (!ad.isInited()) {
            if (mPresenter.getInitConfig() == null) {
                Log.e("Unable show ad because the InitConfig is not set");
                return;
            }
            ad.setDevice(mPresenter.getDeviceInfo().getDeviceId());
            ad.init(mPresenter);
        }
        // The ad login is refreshed with the current user's uname on every call, before the ad is
        // shown.
        if (mPresenter.getCurrentUser() != null) {
            ad.login(mPresenter.getCurrentUser().uname);
        }
        ad.showAd(activity, adType, options, listener);
    }
    
    @SuppressWarnings("unchecked")
    <T extends IPlugin> T getPlugin(int pluginType) {
        AbsPluginAdapter adapter = getAdapter(pluginType);
        // Returns null for an unknown type or an uninstalled plugin. The unchecked cast means the
        // caller's declared type must match what the adapter holds, or the assignment throws
        // ClassCastException.
        return adapter != null && adapter.isPluginInstalled() ? (T) adapter.getOwnerPlugin() : null;
    }
    
    private AbsPluginAdapter getAdapter(int pluginType) {
        if (pluginAdapters.containsKey(pluginType)) {
            return pluginAdapters.get(pluginType);
        }
        return null;
    }
    
    @SuppressWarnings("unchecked")
    private <T extends IPlugin> T getDefaultPlugin(int pluginType, boolean forceOverride) {
        // The adapter is dereferenced without a check, so pluginType must be one of the registered
        // keys. With forceOverride true, the presenter is flagged before the default plugin is
        // returned.
        AbsPluginAdapter adapter = getAdapter(pluginType);
        if (forceOverride) {
            mPresenter.setOverridePlugin(pluginType, true);
        }
        return (T) adapter.getDefaultPlugin();
    }
}
