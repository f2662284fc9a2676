/*
 * Pairs a user name with a login time count; the name has only a getter here, while loginTimes can
 * also be set.
 */
package com.ld.sdk.account.entry.info;

public class UserInfo {
    private String userName;
    private long loginTimes;

    public String getUserName() {
        return userName;
    }

    public long getLoginTimes() {
        return loginTimes;
    }

    public void setLoginTimes(long loginTimes) {
        this.loginTimes = loginTimes;
    }
}
