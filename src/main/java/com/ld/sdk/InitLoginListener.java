/*
 * Completes an initialization request that precedes login. The dialog is always dismissed first.
 * Code 1000 then continues into SdkApiImpl.showLoginFlow with the saved activity, auto-login flag
 * and callback. Any other code is reported to the callback as code 1, with null session fields and
 * an error message.
 */
package com.ld.sdk;

import android.app.Activity;
import android.app.Dialog;

import com.ld.sdk.account.api.LoginCallBack;
import com.ld.sdk.account.listener.RequestListener;

class InitLoginListener implements RequestListener {
    final SdkApiImpl owner;
    final Dialog dialog;
    final Activity activity;
    final boolean autoLogin;
    final LoginCallBack callBack;

    InitLoginListener(SdkApiImpl owner, Dialog dialog, Activity activity, boolean autoLogin, LoginCallBack callBack) {
        this.owner = owner;
        this.dialog = dialog;
        this.activity = activity;
        this.autoLogin = autoLogin;
        this.callBack = callBack;
    }

    @Override
    public void callback(int i, String str) {
        this.dialog.dismiss();
        if (i == 1000) {
            owner.showLoginFlow(this.activity, this.autoLogin, this.callBack);
        } else {
            this.callBack.callback(1, null, null, null, "初始化异常, 无法登陆");
        }
    }
}
