/*
 * Init reply holding int flags, text and URL settings, an optional tab list and optional update
 * info.
 */
package com.ld.sdk.account.api.result;

import java.util.List;

public class InitResult {
    public int ispaylimit;
    public int isrealauth;
    public int iscoupon;
    public int quickReg;
    public int isonlinenet;
    public int ldstoregameid;
    public int appcode;
    public int isupdate;
    public int screenshotTips;
    public int isqrcode;
    /**
     * A single tab's fields sit at the top level alongside tabList; both may be set.
     */
    public String tabName;
    public String tabIcon;
    public String tabDesc;
    public String tabUrl;
    public String appdownloadurl;
    public String appupdatecontent;
    public String feedbackUrl;
    public String qq;
    public String wechatMnqUrl;
    public String wechatPhoneUrl;
    public String ldyunMnqBgUrl;
    public String ldyunPhoneBgUrl;
    public String wechatPublicAccount;
    /**
     * Null when the reply has no tabList.
     */
    public List<TabInfo> tabList;
    public SdkUpdateInfo sdkUpdateInfo;

    public static class TabInfo {
        public String tabName;
        public String tabIcon;
        public String tabDesc;
        public String tabUrl;
    }

    /**
     * Null when the reply has no sdkUpdateInfo.
     */
    public static class SdkUpdateInfo {
        public int versionCode;
        public String updateContent;
        public String downloadUrl;
    }
}
