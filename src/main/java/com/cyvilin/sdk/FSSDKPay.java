package com.cyvilin.sdk;

import com.cyvilin.game.sdk.base.BasePay;

public class FSSDKPay extends BasePay {
    @Override
    public boolean supportOverridePlugin() {
        return false;
    }

}
