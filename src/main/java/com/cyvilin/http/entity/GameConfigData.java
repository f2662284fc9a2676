package com.cyvilin.http.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Per-game switches from the server; numeric flags default to 0 when a key is absent.
 */
public class GameConfigData implements Serializable {
    public int certification;
    /**
     * The Java name differs from the JSON key; search by the annotation value when tracing the
     * server field.
     */
    @SerializedName(value = "login_certification_state")
    public int verifyType;
    /**
     *  after	 仅游客登录：绑定手机号码	允许
     * discard	弃用	不允许
     */
    @SerializedName(value = "is_bind_mobile")
    public int firstLoginBindPhone;
    /**
     * Reminder interval for phone binding, sent as an int with no unit in this class.
     */
    @SerializedName(value = "bind_mobile_remind_time")
    public int bindPhoneRemindTime;
    //    是否启用绑定凭证提醒	is_bind_mobile_remind  否 	 int	0 禁用 1启用
    @SerializedName(value = "is_bind_mobile_remind")
    public int isBindPhoneRemind;
    /**
     * 红包开关状态	is_red_packet		int	0为禁用 1为启用
     */
    @SerializedName(value = "is_red_packet")
    public int isRedpacket;
    /**
     * 防沉迷开关	anti_addiction	 否	 int	1 开启 0 关闭
     */
    @SerializedName(value = "anti_addiction")
    public int antiAddiction;
    /**
     * 平台渠道值	sdk_channel  否(未开放)	 string	默认为空字符串
     */
    @SerializedName(value = "sdk_channel")
    public String sdkChannel;
    // 	plat_key  否(未开放)	 string	默认为空字符串
    @SerializedName(value = "plat_key")
    public String gamePlat;
    /**
     * 		game_time_limit  否	 int	默认为0分钟：0表示不限制
     */
    @SerializedName(value = "game_time_limit")
    public int onlineTimeLimit;
    // 	悬浮球/菜单类型	float_type  否	 int	0：为新版菜单 1：为旧版双悬浮球 默认新版菜单
    @SerializedName(value = "float_type")
    public int floatType;
    // 是否允许注册，1允许 0不允许	is_open_reg  否	 int
    @SerializedName(value = "is_open_reg")
    public int isAllowReg;


}
