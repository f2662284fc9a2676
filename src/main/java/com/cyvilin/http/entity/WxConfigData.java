package com.cyvilin.http.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * WeChat entry settings; state and type are raw ints, and qrcode and quitImageUrl hold image
 * references.
 */
public class WxConfigData implements Serializable {
    /**
     * 微信开关状态	state
     * 类型	type
     * 显示名称	name
     * 二维码图片	qrcode
     * 离开游戏图	quit_image
     */
    public int state;
    public int type;
    public String name;
    public String qrcode;
    @SerializedName(value ="quit_image")
    public String quitImageUrl;

}
