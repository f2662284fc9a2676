/*
 * Pay module tied to the LeidianSDK singleton instead of FSSDK.
 */
package com.cyvilin.sdk;

import com.cyvilin.game.sdk.base.BasePay;
import com.cyvilin.game.sdk.base.ISDK;

public class LeidianPay extends BasePay {
    @Override
    protected ISDK getOwnerSDK() {
        return LeidianSDK.getInstance();
    }
}
