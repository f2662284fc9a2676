/*
 * Third-party pay parameters: app and user ids, platform values, the pass-through extra, order id,
 * pay token, sign and offerid.
 */
package com.cyvilin.http.entity;

import java.io.Serializable;

public class ThirdPartyPayParams implements Serializable {

    public String appid;
    public String openid;
    public String pfkey;
    public String extra; // 透传参数
    public String pf;
    public String orderid;
    public String payToken;
    public String paySign;
    public String offerid;


}
