/*
 * Holds member data: level-up entries with title, image and level, a customer-service contact
 * config, a discount string and a phone-show flag.
 */
package com.ld.sdk.account.entry.info;

import java.util.List;

public class VipInfo {
    public List<VipupBean> vipup;
    public CsConfig sdkVipCsConfig;
    public String discount;
    public int isShowPhone;

    public static class VipupBean {
        public String vipTitle;
        public String vipImgUrl;
        public int vipLevel;
    }

    public static class CsConfig {
        public String vipCsWxUrl;
        public String vipCsName;
        public String vipCsWxAccount;
    }
}
