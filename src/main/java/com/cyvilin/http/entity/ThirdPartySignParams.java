/*
 * Sign request parameters: appid, openid, paySign, the content and the order id.
 */
package com.cyvilin.http.entity;

import java.io.Serializable;

public class ThirdPartySignParams implements Serializable {
    public String appid;
    public String openid;
    public String paySign;
    public String content;

    public String orderid; // 订单号
}
