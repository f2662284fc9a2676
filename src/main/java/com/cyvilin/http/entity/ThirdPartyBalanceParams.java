/*
 * Balance query parameters: openid, extra, appid and order id, all strings.
 */
package com.cyvilin.http.entity;

import java.io.Serializable;

public class ThirdPartyBalanceParams implements Serializable {

    public String openid;
    public String extra;
    public String appid;
    public String orderid; // 订单号
}
