/*
 * Gives extension components a default, mostly empty implementation of IExtensionComponent that
 * subclasses override selectively. The host calls setContext and then init, which stores the
 * presenter and SDK, opens a connector and calls afterInit last. A subclass's afterInit therefore
 * sees all three fields set. setActionListener supplies the target that sendAction forwards
 * actions to.
 */
package com.cyvilin.game.sdk.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyvilin.game.sdk.FSGamePlayerInfo;
import com.cyvilin.game.sdk.SDKPayParam;
import com.cyvilin.game.sdk.SDKRepeater;
import com.cyvilin.http.HttpResult;
import com.cyvilin.http.entity.RechargeData;

public class BaseExtensionComponent implements IExtensionComponent {

    protected ISDK iSDK;

    protected Context context;
    protected IPresenter iPresenter;
    protected IUI ui;

    protected IConnector iConnector;
    protected IActionListener actionListener;

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void init(IPresenter iPresenter, ISDK iSDK) {
        this.iPresenter = iPresenter;
        this.iConnector = iPresenter.openConnection();
        this.iSDK = iSDK;

        afterInit();
    }

    protected Activity getActivity(IActionContainer container) {
        // When the SDK is a BaseSDK, finding the activity is left entirely to it, even for a null
        // container. Otherwise a null container or activity falls back to the main activity from
        // SDKRepeater.
        if (iSDK instanceof BaseSDK) {
            BaseSDK baseSDK = (BaseSDK) iSDK;
            return baseSDK.getContainerActivity(container);
        }
        if (container == null || container.getActivity() == null) {
            return SDKRepeater.get().getMainActivity();
        }
        return container.getActivity();
    }

    @Override
    public void setSDKUI(IUI ui) {
        this.ui = ui;
    }

    @Override
    public final void setActionListener(IActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Without an action listener, the action is silently dropped.
     */
    protected void sendAction(int actionCode, IActionContainer activity, Bundle arguments) {
        if (actionListener != null) {
            actionListener.handleAction(actionCode, activity, arguments);
        }
    }

    @Override
    public void onLoginFinished(boolean success, OnExecuteCallback callback) {
        if (callback != null) {
            callback.onCallback();
        }
    }

    @Override
    public void beforePay(Activity activity, SDKPayParam payParam, OnExecuteCallback callback) {
        if (callback != null) {
            callback.onCallback();
        }
    }

    @Override
    public void submitRoleData(Activity activity, FSGamePlayerInfo playerInfo) {

    }

    @Override
    public IExtensionMenuView getFloatWinMenuView() {
        return null;
    }

    /**
     * Every component that does not override this reports order 0.
     */
    @Override
    public int getOrder() {
        return 0;
    }

    @Override
    public void onActivityCreated(Activity activity) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onActivityNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public boolean onPayResult(IActionContainer iActionContainer, int type, boolean success, HttpResult orderResult) {

        return false;
    }

    @Override
    public boolean payment(IActionContainer activity, int type, RechargeData rechargeData) {

        return false;
    }


    @Override
    public void handleExtensionAction(int actionCode, IActionContainer activity, Bundle arguments) {

    }

    protected void afterInit() {

    }

    @Override
    public void clear() {

    }

}
