/*
 * Declares the fused SDK driven by the presenter. init hands it the IPresenter and IConnector,
 * onPreInit reports back through an IPluginEvent listener, and the account, role, pay and exit
 * calls each act on the given Activity.
 */
package com.cyvilin.game.sdk.base;

import android.app.Activity;

import com.cyvilin.game.sdk.FSGamePlayerInfo;
import com.cyvilin.game.sdk.SDKPayParam;
import com.cyvilin.game.sdk.plugin.IPluginEvent;

/**
 * 融合的sdk接口
 */
public interface ISDK {

    /**
     * 初始化
     */
    void init(IPresenter spec, IConnector connector);

    void reset();

    void onPreInit(Activity activity, IPresenter spec, IPluginEvent.OnPreInitListener callBack);

    /**
     * 登录接口
     */
    void login(Activity activity);

    /**
     * 内部登出接口，必须调用改接口，保证内部逻辑执行
     */
    void logout(Activity activity);

    /**
     * 提交角色信息
     */
    void submitRoleData(Activity activity, FSGamePlayerInfo playerInfo);

    /**
     * 退出
     */
    void exit(Activity activity);

    /**
     * 支付接口
     *
     * @param payParam 支付参数
     */
    void pay(Activity activity, SDKPayParam payParam);

    void switchAccount(Activity activity);
}
