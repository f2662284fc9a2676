/*
 * Gates a charge on real-name verification. Code 1 starts the charge; any other code reports
 * failure code 1 with a prompt to finish verification.
 */
package com.ld.sdk;

import android.app.Activity;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.PayCallback;
import com.ld.sdk.account.api.VerifyIdCardListener;
import com.ld.sdk.account.entry.info.Session;

/**
 * 支付前的实名认证：通过后继续支付，否则支付失败
 */
class PayVerifyListener implements VerifyIdCardListener {
    final SdkApiImpl sdkApi;
    final Activity activity;
    final Session session;
    final LdPayInfo ldPayInfo;
    final PayCallback payCallback;

    PayVerifyListener(SdkApiImpl sdkApi, Activity activity, Session session, LdPayInfo ldPayInfo, PayCallback payCallback) {
        this.sdkApi = sdkApi;
        this.activity = activity;
        this.session = session;
        this.ldPayInfo = ldPayInfo;
        this.payCallback = payCallback;
    }

    @Override
    public void callback(int code, String msg, boolean b) {
        if (code == 1) {
            // The game and channel ids are read fresh from AccountApiImpl when the callback runs.
            // The user name and session id come from the Session captured at construction, and the
            // secret comes from sdkApi.
            SdkApiImpl.startCharge(activity, AccountApiImpl.getInstance().getGameId(),
                    AccountApiImpl.getInstance().getChannelId(), AccountApiImpl.getInstance().getSunChannelId(),
                    sdkApi.appSecret, session.userName, session.sessionId, ldPayInfo, payCallback);
        } else {
            payCallback.callback(1, "", "", "", "请先完成实名认证");
        }
    }
}
