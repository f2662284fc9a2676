package com.ld.sdk.charge.api;

public class ChargeConfig {

    public static String channel;

    /**
     * 获取渠道信息
     */
    public static String getChannel() {
        if (channel == null || channel.equals("")) {
            channel = "";
        }
        return channel;
    }

    /**
     * 设置渠道
     */
    public static void setChannel(String chn) {
        channel = chn;
    }
}
