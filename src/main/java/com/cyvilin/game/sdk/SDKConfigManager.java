/*
 * Loads the SDK's configuration once and hands it out through a shared instance: create builds it
 * from a Context, and get returns it afterwards. Building it loads plugin info from the named XML
 * file, reads two properties files through Utils.getAssetPropConfig into SDKParams and SDKDomain,
 * and copies the app's manifest meta-data. It also creates the application proxy named in
 * meta-data, settles the channel, and forwards app lifecycle calls to SDKPluginFactory.
 */
package com.cyvilin.game.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.cyvilin.common.Log;
import com.cyvilin.game.sdk.base.IApplicationListener;
import com.cyvilin.game.sdk.base.IChannelApplicationListener;
import com.cyvilin.utils.Utils;

import java.io.FileNotFoundException;
import java.util.Map;

abstract class SDKConfigManager {
    private Context mContext;
    private static SDKConfigManager instance;

    private static final String SDK_FILE_NAME = "fs_sdk_config.properties";
    private static final String DOMAIN_FILE_NAME = "fs_domain_config.properties";
    private static final String PLUGIN_FILE_NAME = "fs_plugin_config.xml";
    private static final String DEFAULT_PKG_NAME = "com.cyvilin.sdk";

    private SDKParams sdkConfig;
    private SDKDomain domainConfig;
    private Bundle metaData;
    private String channel;

    public static SDKConfigManager create(Context ctx) {
        // Only the first call builds the instance; later calls return it and ignore their Context.
        if (instance == null) {
            instance = new SDKConfigManager(ctx) {};
        }

        return instance;
    }

    public static SDKConfigManager get() {
        if (instance == null) {
            // Calling get before create throws NullPointerException.
            throw new NullPointerException("Please create(context) method before SDKManager use");
        }
        return instance;
    }

    private SDKConfigManager(Context ctx) {
        mContext = ctx;

        try {
            // A missing plugin file is only logged, and construction goes on with the other
            // configs.
            SDKPluginFactory.getInstance().loadPluginInfo(ctx, PLUGIN_FILE_NAME);
        } catch (FileNotFoundException e) {
            Log.i("fail to load " + PLUGIN_FILE_NAME);
        }

        this.sdkConfig = initSDKConfig(ctx);
        this.domainConfig = initDomainConfig(ctx);
        this.metaData = initMetaData(ctx);
    }

    private SDKParams initSDKConfig(Context context) {
        Map<String, String> tmpConfig = Utils.getAssetPropConfig(context, SDK_FILE_NAME);
        return new SDKParams(tmpConfig);
    }

    private SDKDomain initDomainConfig(Context context) {
        Map<String, String> tmpConfig = Utils.getAssetPropConfig(context, DOMAIN_FILE_NAME);
        return new SDKDomain(tmpConfig);
    }

    private Bundle initMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info != null && info.metaData != null) {
                return info.metaData;
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        // An app without meta-data, or a failed package lookup, yields an empty Bundle, so
        // metaData is never null.
        return new Bundle();
    }

    Context getContext() {
        return mContext;
    }

    public SDKParams getSDKConfig() {
        return this.sdkConfig;
    }

    public SDKDomain getDomainConfig() {
        return this.domainConfig;
    }

    public String getHost(String domain) {
        if (domainConfig == null) {
            return "";
        }
        // A missing domain key gives an empty string, as does a null domainConfig.
        return domainConfig.get(domain, "");
    }

    public Bundle getMetaData() {
        return metaData;
    }

    public IApplicationListener newApplicationInstance() {
        if (!metaData.containsKey("FSSDK_APPLICATION_PROXY_NAME")) {
            return null;
        }

        String className = metaData.getString("FSSDK_APPLICATION_PROXY_NAME");
        if (TextUtils.isEmpty(className)) {
            return null;
        }
        // 以 . 开头的类名补全默认包名
        if (className.startsWith(".")) {
            // For example, ".GameApp" becomes "com.cyvilin.sdk.GameApp".
            className = DEFAULT_PKG_NAME + className;
        }

        try {
            // The class needs an accessible no-argument constructor. Any failure to load or create
            // it is printed and null is returned.
            IApplicationListener application = (IApplicationListener) Class.forName(className).newInstance();
            if (application != null && application instanceof IChannelApplicationListener) {
                // A proxy that also implements IChannelApplicationListener supplies the channel,
                // which getChannel then prefers over the configured one.
                channel = ((IChannelApplicationListener) application).getChannel(mContext);
            }
            return application;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getChannel() {
        // The configured ad channel is used only while no channel is set, so the result depends on
        // whether newApplicationInstance ran first.
        if (TextUtils.isEmpty(channel) && !TextUtils.isEmpty(sdkConfig.getSdkAdChannel())) {
            channel = sdkConfig.getSdkAdChannel();
        }
        return channel;
    }

    public void onAppCreate() {
        SDKPluginFactory.getInstance().appCreate(this.sdkConfig);
    }

    public void onAppAttachBaseContext(Context base) {
        SDKPluginFactory.getInstance().appAttach(base);
    }
}
