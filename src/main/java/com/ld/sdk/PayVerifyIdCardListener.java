/*
 * When verification returns code 1, retries the charge with every parameter saved on the
 * ChargeResultListener owner. Any other code fails the charge with a fixed prompt to verify first.
 */
package com.ld.sdk;

import com.ld.sdk.account.api.VerifyIdCardListener;

/**
 * 支付返回 -4 后的实名认证：通过后用原参数重新支付
 */
class PayVerifyIdCardListener implements VerifyIdCardListener {
    final ChargeResultListener owner;

    PayVerifyIdCardListener(ChargeResultListener owner) {
        this.owner = owner;
    }

    @Override
    public void callback(int code, String msg, boolean b) {
        if (code == 1) {
            SdkApiImpl.startCharge(owner.activity, owner.gameId, owner.channel, owner.sunChannelId, owner.appSecret,
                    owner.userName, owner.sessionId, owner.ldPayInfo, owner.payCallback);
        } else {
            owner.payCallback.callback(1, "", "", "", "请先完成实名认证");
        }
    }
}
