/*
 * Ignores the success flag and always moves the post-login queue on through loadNextUserData, so a
 * prompt closed any way keeps the queue going.
 */
package com.ld.sdk;

import com.ld.sdk.account.ui.dialog.StatusCallback;

/**
 * 登录后的提示弹窗关闭时继续下一项
 */
class LoginTimeoutCallback implements StatusCallback {
    final SdkApiImpl sdkApi;

    LoginTimeoutCallback(SdkApiImpl sdkApi) {
        this.sdkApi = sdkApi;
    }

    @Override
    public void status(boolean success) {
        sdkApi.loadNextUserData();
    }
}
