/*
 * Pay module tied to the FSSDK singleton that reports plugin override as unsupported.
 */
package com.cyvilin.sdk;

import com.cyvilin.game.sdk.base.BasePay;
import com.cyvilin.game.sdk.base.ISDK;

public class FSSDKPay extends BasePay {
    @Override
    protected ISDK getOwnerSDK() {
        return FSSDK.getInstance();
    }

    @Override
    public boolean supportOverridePlugin() {
        return false;
    }

}
