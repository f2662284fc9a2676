/*
 * Plain init parameters passed to ISdkApi.init, with no validation of their own.
 */
package com.ld.sdk;

/**
 * 游戏初始化参数
 */
public class LdInfo {
    public String gameId;
    public String channel;
    public String sunChannel;
    public String appSecret;
}
