/*
 * Holds the state of one logged-in or remembered account; UserDataBase stores it as JSON keyed by
 * userName.
 */
package com.ld.sdk.account.entry.info;

import java.util.List;

public class Session {
    public String sessionId;
    public String sign;
    public String userName;
    public String loginInfo;
    public String realName;
    public String timestamp;
    public String cardId;
    public String nickName;
    public String avatarUrl;
    public String ldbit;
    public String mobile;
    public String vipLevel;
    public String password;
    public boolean hasPhone;
    public boolean isAdult;
    public boolean isRegister;
    public boolean firstlogin;
    /**
     * Reset to false whenever UserDataBase reads a session back, so a loaded session must be
     * marked again after a real login.
     */
    public boolean isLogin;
    public boolean isForceVerifyCardId;
    public boolean isShowNotice;
    public boolean isVerifyPhone;
    public int isbindwxqq;
    public int gametimes;
    public int autoLogin;
    public int authstatus;
    public int loginWay;
    public int hideBindPhone;
    public List<AccountMsgInfo> notice;
}
