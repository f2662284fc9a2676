/*
 * Shows a toast with the number of available coupons; for example, three entries give 您有3张优惠券可用. A
 * null result, a null or empty list, or a dead activity shows nothing.
 */
package com.ld.sdk;

import com.ld.sdk.account.api.result.CouponResultInfo;
import com.ld.sdk.account.listener.CouponCallback;
import com.ld.sdk.common.util.LdToastUitl;

/**
 * 登录后提示可用的优惠券
 */
class NotifyCouponListener implements CouponCallback {
    final SdkApiImpl sdkApi;

    NotifyCouponListener(SdkApiImpl sdkApi) {
        this.sdkApi = sdkApi;
    }

    @Override
    public void callback(CouponResultInfo info) {
        if (info != null && info.availablelist != null && info.availablelist.size() > 0 && sdkApi.isActivityAlive()) {
            LdToastUitl.ToastMessage(sdkApi.activity, "您有" + info.availablelist.size() + "张优惠券可用");
        }
    }
}
