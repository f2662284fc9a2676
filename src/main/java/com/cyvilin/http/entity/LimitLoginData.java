package com.cyvilin.http.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 开服时间限制数据模型
 */
public class LimitLoginData implements Serializable {

    /**
     * limit_etime	string		限时结束时间提示
     * limit_stime	string		限时开始时间提示
     * limit_time_tip	string		限时提示
     * online_timeout	long		游戏剩余时间
     * online_timeout_tip	string		游戏剩余时间提示
     */
    @SerializedName(value = "limit_etime")
    public String limitEndTime;
    /**
     * Start and end times are display strings, not timestamps, so they are not parsed.
     */
    @SerializedName(value = "limit_stime")
    public String limitStartTime;
    @SerializedName(value = "limit_time_tip")
    public String limitTimeTip;
    /**
     * Remaining play time as a long; this class does not fix its unit.
     */
    @SerializedName(value = "online_timeout")
    public long onlineTimeout;
    @SerializedName(value = "online_timeout_tip")
    public String onlineTimeoutTip;

}
