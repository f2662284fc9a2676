/*
 * Runnable that only asks sdkApi to request the coupon notice each time it runs.
 */
package com.ld.sdk;

class CouponNotifyTask implements Runnable {
    final SdkApiImpl sdkApi;

    CouponNotifyTask(SdkApiImpl sdkApi) {
        this.sdkApi = sdkApi;
    }

    @Override
    public void run() {
        sdkApi.requestNotifyCoupon();
    }
}
