/*
 * Declares an extension module that reacts to SDK events: login results, payments, role submission
 * and the host Activity lifecycle, while leaving any drawing to its views. A module is handed a
 * Context, an action listener and a UI, and init then gives it the presenter and the ISDK. Its
 * menu view plugs into the floating ball.
 */
package com.cyvilin.game.sdk.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyvilin.game.sdk.FSGamePlayerInfo;
import com.cyvilin.game.sdk.SDKPayParam;
import com.cyvilin.http.HttpResult;
import com.cyvilin.http.entity.RechargeData;

/**
 * 扩展模块（此模块仅提供事件回调，不处理相关UI，相关UI由具体View来触发、处理）
 */
public interface IExtensionComponent {

    void setContext(Context context);

    // 绑定动作监听
    void setActionListener(IActionListener actionListener);

    // 设置自定义UI
    void setSDKUI(IUI ui);

    void init(IPresenter spec, ISDK sdk);

    /**
     * execute is the raw OnExecuteCallback, so whatever onCallback returns reaches the module
     * unchecked.
     */
    void onLoginFinished(boolean isSuccess, OnExecuteCallback execute);

    boolean onPayResult(IActionContainer actContainer, int resultCode, boolean isCancelClick, HttpResult httpResult);

    void beforePay(Activity activity, SDKPayParam payParam, OnExecuteCallback execute);

    void onActivityCreated(Activity activity);

    void onActivityStarted(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);

    void onActivityStopped(Activity activity);

    void onActivityDestroyed(Activity activity);

    void onActivityNewIntent(Activity activity, Intent intent);

    void clear();

    // 悬浮球菜单构造接口
    IExtensionMenuView getFloatWinMenuView();

    // 提供具体操作RxSdkMain的扩展模块，在不同渲染场景下的执行顺行，值越小，执行越早（RxSdkMain会先遍历扩展模块，通知扩展模块具体场景，通过set方法执行具体操作）
    int getOrder();

    // 支付事件分发
    boolean payment(IActionContainer actContainer, int paymentType, RechargeData rechargeData);

    // 提交接口，可清除扩展模块状态数据，以及回调扩展模块状态数据
    void submitRoleData(Activity activity, FSGamePlayerInfo playerInfo);

    // 特殊事件处理，区别于UI来触发扩展事件
    void handleExtensionAction(int eventType, IActionContainer actContainer, Bundle responceData);

    /**
     * A deferred step whose onCallback yields a value of type T; beforePay and onLoginFinished
     * take it as a raw type.
     */
    interface OnExecuteCallback<T> {

        T onCallback();
    }
}
