/*
 * Declares a channel's account plugin. The presenter arrives through init or onPreInit, and login,
 * logout, switchLogin and exit act on an Activity. The channel may also supply its own IUI and
 * Activity lifecycle listener.
 */
package com.cyvilin.game.sdk.base;

import android.app.Activity;

import com.cyvilin.game.sdk.FSGamePlayerInfo;
import com.cyvilin.game.sdk.plugin.IPluginEvent;

/**
 * 平台账号插件接口
 */
public interface IUser extends IPlugin {

    /**
     * Equals IPlugin.PLUGIN_TYPE_USER.
     */
    int PLUGIN_TYPE = 1;

    /**
     * Each METHOD_* string matches a method name below, except METHOD_SUBMIT_EXTRA_DATA, whose
     * "submitExtraData" differs from submitRoleData; isSupportMethod takes a method string like
     * these.
     */
    String METHOD_LOGIN = "login";

    String METHOD_LOGOUT = "logout";

    String METHOD_SWITCH_LOGIN = "switchLogin";

    String METHOD_EXIT = "exit";

    String METHOD_SHOW_ACCOUNT = "showAccountCenter";

    String METHOD_SUBMIT_EXTRA_DATA = "submitExtraData";

    String METHOD_QUERY_ANTI_ADDICTION = "queryAntiAddiction";//实名检测查询是否防沉迷

    String METHOD_REAL_NAME_AUTH = "realNameRegister";//用户选择游客账号或者跳转平台登录账号之后调用接口唤醒平台实名认证的接口

    String METHOD_LOGIN_CUSTOM = "loginCustom";

    String METHOD_POST_GIFT = "postGiftCode";

    /**
     * 初始化，传递presenter
     */
    void init(IPresenter presenter);

    /**
     * 返回自定义UI
     */
    IUI getOwnerUI();

    /**
     * 登录
     */
    void login(Activity activity);

    /**
     * 登出
     */
    void logout(Activity activity);

    /**
     * 退出
     */
    void exit(Activity activity);

    /**
     * Unlike the other account calls, it takes no Activity and returns a boolean.
     */
    boolean showAccountCenter();

    void submitRoleData(Activity activity, FSGamePlayerInfo playerInfo);

    /**
     * 查询是否防沉迷清单,有的SDK可能会在CallBack回调的方式监听防沉迷事件
     */
    void queryAntiAddiction();

    void realNameRegister();



    /*** 获取插件名称  */
    String getPluginName();

    /*** 渠道SDK自定义的Activity的生命周期接口  */
    IActivityListener getActivityListener();

    void loginCustom(String params);

    void reset();

    void switchLogin(Activity activity);

    void onPreInit(Activity activity, IPresenter presenter, IPluginEvent.OnPreInitListener listener);

    String getCustomVersion();

    void postGiftCode(String giftCode);
}
