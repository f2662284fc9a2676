/*
 * Plain holder for the logged-in user's id, name, session id, openid, login time and signature,
 * copied from a LoginData.
 */
package com.cyvilin.game.sdk.model;

import com.cyvilin.http.entity.LoginData;

/**
 * SDK 用户简单信息
 *
 */
public class SDKUserInfo {
    public int uid;
    public String uname;
    /// 用户标识符
    public String sessionId;
    // 用户唯一标识（若登录类型为页游，必须提供openid给游戏厂商，用于合区游戏传输区分老玩家逻辑）
    public String openid;
    /// 登录时间
    public long time;
    /// 签名
    public String sign;

    /**
     * A null loginData leaves every field at 0 or null; sessionId is taken from loginData.sid.
     */
    public SDKUserInfo(LoginData loginData) {
        if (loginData != null) {
            uid = loginData.uid;
            uname = loginData.uname;
            sessionId = loginData.sid;
            openid =  loginData.openid;
            time = loginData.loginTime;
            sign = loginData.sign;
        }
    }
}
