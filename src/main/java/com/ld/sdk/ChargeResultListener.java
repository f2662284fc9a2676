/*
 * Receives the result of a payment started by SdkApiImpl.startCharge and passes it on: to the
 * game's PayCallback, to the purchase report on success, to the stat request opened under id, and
 * to the VIP notice. A -4 result first starts ID-card verification with a PayVerifyIdCardListener
 * built from this object, whose fields keep the full charge context, and in that case the game
 * callback is not called here.
 */
package com.ld.sdk;

import android.app.Activity;

import com.ld.sdk.account.api.PayCallback;
import com.ld.sdk.charge.listener.PayListener;
import com.ld.sdk.charge.util.PaySPUtils;
import com.ld.sdk.report.StatReporter;

class ChargeResultListener implements PayListener {
    final Activity activity;
    final String gameId;
    final String channel;
    final String sunChannelId;
    final String appSecret;
    final String userName;
    final String sessionId;
    final LdPayInfo ldPayInfo;
    final PayCallback payCallback;
    /**
     * Request id returned by StatReporter.beginRequest("pay", ...) in startCharge and closed by
     * endRequest in callback.
     */
    final int id;

    ChargeResultListener(Activity activity, String gameId, String channel,
                         String sunChannelId, String appSecret, String userName,
                         String sessionId, LdPayInfo ldPayInfo, PayCallback payCallback, int id) {
        this.activity = activity;
        this.gameId = gameId;
        this.channel = channel;
        this.sunChannelId = sunChannelId;
        this.appSecret = appSecret;
        this.userName = userName;
        this.sessionId = sessionId;
        this.ldPayInfo = ldPayInfo;
        this.payCallback = payCallback;
        this.id = id;
    }

    @Override
    public void callback(int code, String errorStr, String transNo, String sign, String response) {
        // 返回 -4 时先进行实名认证
        if (code == -4) {
            LdSdkManger.getInstance().verifyIdCard(activity, false, new PayVerifyIdCardListener(this));
        } else {
            payCallback.callback(code, errorStr, transNo, sign, response);
        }
        if (code == 0) {// 只判断支付成功的情况
            try {
                // The amount string is divided by 100. For example, "1999" gives 19.99 and is
                // reported as 19, while anything below one, such as "50" giving 0.5, is reported
                // as 1. A null or non-numeric amount throws and is caught, which skips only the
                // purchase report.
                float _amount = Float.parseFloat(ldPayInfo.amount) / 100;
                int amount = 0;
                if(_amount < 1){
                    amount = 1;
                }else{
                    amount = (int) _amount;
                }
                String payType = "alipay";
                // A PaySPUtils.getData value of 1 reports "weixinpay"; any other value keeps
                // "alipay".
                if (PaySPUtils.getData(activity) == 1) {
                    payType = "weixinpay";
                }
                String productName = ldPayInfo.productName;
                LdReportDataMgr.getInstance().setPurchase(payType, productName, transNo, amount);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 第一行是msg, 去掉日志剩余
        int l = response.indexOf("\n");
        if (l != -1) {
            response = response.substring(0, l);
        }
        // On failure the first line of the response is the reason; on success null is passed.
        StatReporter.getInstance().endRequest(activity, id, code == 0 ? null : response);
        boolean result = (code == 0);
        // showVipInfo does nothing unless result is true.
        SdkApiImpl.showVipInfo(result, activity, errorStr);
    }
}
