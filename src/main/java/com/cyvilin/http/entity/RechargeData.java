/*
 * Payment-start reply: the order id, platform and sub-platform, a pay URL with its referer URL,
 * and an app_pay block of in-app payment values.
 */
package com.cyvilin.http.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RechargeData implements Serializable {

    public String orderid;
    @SerializedName(value = "pay_plat")
    public String payPlat;
    // pay_plat_sub string 平台子标
    @SerializedName(value = "pay_plat_sub")
    public String payPlatSub;
    @SerializedName(value = "pay_url")
    public String payUrl;
    @SerializedName(value = "referer_url")
    public String refererUrl;
    @SerializedName(value = "app_pay")
    public AppPay appPay;

    public class AppPay {
        public String appid;
        public String partnerid;
        public String prepayid;
        /**
         * package is a Java keyword, so the JSON key package is mapped onto packagestr.
         */
        @SerializedName(value = "package")
        public String packagestr;
        public String noncestr;
        public String timestamp;
        public String sign;
    }
}
