package com.cyvilin.game.sdk.base;

import android.app.Activity;
import android.content.Intent;

import com.cyvilin.game.sdk.FSGamePlayerInfo;
import com.cyvilin.game.sdk.plugin.ad.AdListener;
import com.cyvilin.game.sdk.plugin.ad.AdOptions;

/**
 * Ad plugin contract, plugin type 7, that forwards Activity lifecycle events, logs players in or
 * registers them by openId, and shows an ad of one of the AD_ kinds through showAd. Ad kinds run
 * from 0 to 5, while platform ids are 100 plus an index.
 */
public interface IAd extends IPlugin {
    int PLUGIN_TYPE = 7;
    int PLATFORM_ALL = 0;
    int AD_REWARD_VIDEO = 0; //激励式广告
    int AD_INTERSTITIAL = 1; //插屏视频广告
    int AD_BANNER = 2; //Banner广告
    int AD_SPLASH = 3; //开屏广告
    int AD_NATIVE = 4; //原生广告（信息流广告）
    int AD_FULL_VIDEO = 5; //全屏视频广告
    /**
     * Platform ids start at 101, above the ad-kind range of 0 to 5.
     */
    int PLATFORM_ADMOB = 100+1;

    int PLATFORM_GDT = 100+2;
    int PLATFORM_MINTEGRAL = 100+3;
    int PLATFORM_TOUTIAO = 100+4;
    int PLATFORM_SIGMOBI = 100+5;
    int PLATFORM_BAIDU = 100+6;
    int PLATFORM_KUAISHOU = 100+7;

    void init(IPresenter iPresenter);
    void onActivityCreate(Activity activity);
    void onActivityStart(Activity activity);
    void onActivityResume(Activity activity);
    void onActivityPause(Activity activity);
    void onActivityStop(Activity activity);
    void onActivityDestroy(Activity activity);
    void onActivityNewIntent(Activity activity, Intent intent);
    void login(String openId);
    void showAd(Activity activity, int channel, AdOptions options, AdListener adListener);
    void setDevice(String deviceType);
    boolean isInited();
    void register(String openId);
    void onPlayerStatusChange(FSGamePlayerInfo sgPlayerInfo);
}
