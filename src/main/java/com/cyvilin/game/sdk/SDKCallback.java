/*
 * Callbacks through which the SDK reports result codes for init, login with user info, logout and
 * pay, plus exit and privacy-policy clicks.
 */
package com.cyvilin.game.sdk;

import com.cyvilin.game.sdk.model.SDKUserInfo;

public interface SDKCallback {

    interface PrivacyPolicyCallBack {
        void onClick(int hasReadPrivacyPolicy);
    }

    // 初始化回调
    void onInitResult(int code);

    // 登录回调
    void onLoginResult(int code, SDKUserInfo userInfo);

    // 登出回调
    void onLogoutResult(int code);

    // 支付回调
    void onPayResult(int code);

    // 退出回调
    void onExit();
}
