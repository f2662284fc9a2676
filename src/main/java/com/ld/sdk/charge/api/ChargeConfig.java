package com.ld.sdk.charge.api;

import com.ld.sdk.account.api.ApiConfig;

public class ChargeConfig {

    public static String channel;

    /**
     * 获取渠道信息
     */
    public static String getChannel() {
        if (channel == null || channel.equals("")) {
            channel = "";
        }
        return ApiConfig.redirect(channel);
    }

    /**
     * 设置渠道
     */
    public static void setChannel(String chn) {
        channel = chn;
    }
}
