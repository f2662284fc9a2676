/*
 * Plain holder of a login reply: a status code, a message and a DataBean with the account's
 * identity, token, profile fields, int flags and a list of account messages.
 */
package com.ld.sdk.account.api.result;

import com.ld.sdk.account.entry.info.AccountMsgInfo;

import java.util.List;

public class LoginResultInfo {
    public int code;
    public String message;
    public DataBean data;

    public static class DataBean {
        public String uid;
        public String sign;
        public String username;
        public String token;
        public String realname;
        public String timestamp;
        public String cardID;
        public String nickname;
        public String portraiturl;
        public String phone;
        public String ldbit;
        /**
         * Flags here are ints, while Session keeps the matching account flags as booleans
         * (hasPhone, isAdult, isRegister).
         */
        public int isbindphone;
        public int isadult;
        public int isreg;
        public int firstlogin;
        public int isbindwxqq;
        public int gametimes;
        public int viplevel;
        public List<AccountMsgInfo> msglist;
    }
}
