// Stand-in for the WeChat Open SDK (com.tencent.mm.opensdk:wechat-sdk-android): the pay request.
package com.tencent.mm.opensdk.modelpay;

/**
 * Lacks the SDK's BaseReq parent.
 */
public class PayReq {

    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
