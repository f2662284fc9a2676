/*
 * Holds the payment host, which can be set at runtime, and passes it through ApiConfig.redirect on
 * every read, so callers get the redirected address.
 */
package com.ld.sdk.charge.api;

import com.ld.sdk.account.api.ApiConfig;

public class ChargeConfig {

    public static String payHost;

    /**
     * 获取支付地址
     */
    public static String getPayHost() {
        if (payHost == null || payHost.equals("")) {
            payHost = "";
        }
        return ApiConfig.redirect(payHost);
    }

    /**
     * 设置支付地址
     */
    public static void setPayHost(String host) {
        payHost = host;
    }
}
