/*
 * Account data returned at login. Gson maps reg_time, login_time and link_phone onto camel-case
 * fields, and UserInfoData extends this class.
 */
package com.cyvilin.http.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LoginData implements Serializable {
    public int uid;
    public String sid;
    public String uname;
    public String mobile;
    public String birthday;
    @SerializedName(value = "reg_time")
    public long regTime;
    @SerializedName(value = "login_time")
    public long loginTime;
    public String openid;
    public String sign;
    @SerializedName(value = "link_phone")
    public String linkPhone;

    /**
     * Kept so that subclass no-arg constructors such as UserInfoData() can call super() now that a
     * copy constructor exists.
     */
    public LoginData() {
    }

    /**
     * Copies all ten fields one by one, and the strings are shared references. A null argument
     * throws NullPointerException.
     */
    public LoginData(LoginData loginData) {
        this.uid = loginData.uid;
        this.uname = loginData.uname;
        this.openid = loginData.openid;
        this.sign = loginData.sign;
        this.regTime = loginData.regTime;
        this.loginTime = loginData.loginTime;
        this.mobile = loginData.mobile;
        this.birthday = loginData.birthday;
        this.linkPhone = loginData.linkPhone;
        this.sid = loginData.sid;
    }
}
