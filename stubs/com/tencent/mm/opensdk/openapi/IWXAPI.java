// Stand-in for the WeChat Open SDK (com.tencent.mm.opensdk:wechat-sdk-android): the app API interface.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelpay.PayReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    /**
     * SDK takes any BaseReq.
     */
    boolean sendReq(PayReq req);
}
