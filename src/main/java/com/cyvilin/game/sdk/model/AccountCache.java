/*
 * Cached login account record that extends SimpleUserData with fields for auto-login, bind
 * reminder, update time, account type, sid and login count.
 */
package com.cyvilin.game.sdk.model;

import com.cyvilin.http.entity.SimpleUserData;

/**
 * 账号缓存数据
 *
 */
public class AccountCache extends SimpleUserData {
    /** 用户名 */
    public static final int TYPE_ACCOUNT_NAME  = 0x1;
    /** 手机 */
    public static final int TYPE_ACCOUNT_PHONE = 0x2;
    /** 用户标识id */
    public static final int TYPE_ACCOUNT_SID   = 0x3;
    /** 此账号自动登录 */
    public int autoLogin;
    /** 提示绑定 */
    public int reminderBind;
    /** 更新记录时间 */
    public long updateTime;
    /** 账号类型 */
    public int accountType;
    /** 用户标识符 */
    public String sid;
    /** 登录计数 */
    public int loginCount;

    public AccountCache() {}

    /**
     * Copies only uid, uname and password from user; every other field stays 0 or null.
     */
    public AccountCache(SimpleUserData user) {
        this.uid = user.uid;
        this.uname = user.uname;
        this.password = user.password;
    }

    @Override
    public AccountCache clone() {
        AccountCache account = new AccountCache();
        account.autoLogin = autoLogin;
        account.reminderBind = reminderBind;
        account.updateTime = updateTime;
        account.accountType = accountType;
        account.uid = uid;
        account.uname = uname;
        account.password = password;
        return account;
    }
}
