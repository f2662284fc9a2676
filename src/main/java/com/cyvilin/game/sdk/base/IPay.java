package com.cyvilin.game.sdk.base;

import android.app.Activity;

import com.cyvilin.game.sdk.SDKPayParam;

/**
 * 支付插件接口
 */
public interface IPay extends IPlugin {

    /**
     * Same value as IPlugin.PLUGIN_TYPE_PAY.
     */
    int PLUGIN_TYPE = 2;

    /**
     * 初始化支付插件
     *
     * @param presenter sdk的presenter的引用对象
     */
    void init(IPresenter presenter);

    /**
     * 支付
     *
     * @param activity 当前activity
     * @param payParam 平台侧整理好的支付信息
     */
    void pay(Activity activity, SDKPayParam payParam);
}
