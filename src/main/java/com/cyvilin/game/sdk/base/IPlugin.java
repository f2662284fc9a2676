package com.cyvilin.game.sdk.base;

/**
 * sdk可选插件功能方法的接口
 */
public interface IPlugin {

    // 账号插件
    int PLUGIN_TYPE_USER = 1;

    // 支付插件
    int PLUGIN_TYPE_PAY = 2;

    // 推送插件
    int PLUGIN_TYPE_PUSH = 3;

    // 分享插件
    int PLUGIN_TYPE_SHARE = 4;

    // 统计插件
    int PLUGIN_TYPE_ANALYTICS = 5;

    // 下载插件
    int PLUGIN_TYPE_DOWNLOAD = 6;

    // 广告插件
    int PLUGIN_TYPE_AD = 7;

    /**
     * 是否支持指定的SDK方法
     *
     * @param sdkMethod 规定的SDK字符串方法
     * @return true 支持该方法; false 不支持该方法
     */
    boolean isSupportMethod(String sdkMethod);

}
