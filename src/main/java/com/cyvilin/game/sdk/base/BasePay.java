/*
 * Routes payments to the BaseSDK pay flow when the owning SDK is a BaseSDK, and to ISDK.pay
 * otherwise.
 */
package com.cyvilin.game.sdk.base;

import android.app.Activity;

import com.cyvilin.game.sdk.SDKPayParam;

public abstract class BasePay extends BasePlugin implements IPay {

    @Override
    public void pay(Activity activity, SDKPayParam payParam) {
        ISDK iSDK = getSDK();
        if (iSDK instanceof BaseSDK) {
            BaseSDK baseSDK = (BaseSDK) iSDK;
            baseSDK.startSdkPay(activity, payParam);
            return;
        }
        iSDK.pay(activity, payParam);
    }

    @Override
    protected ISDK getOwnerSDK() {
        return BaseSDK.getInstance();
    }

    @Override
    public boolean isSupportMethod(String method) {
        return true;
    }
}
