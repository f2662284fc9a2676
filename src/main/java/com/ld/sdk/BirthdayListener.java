/*
 * Receives the birthday-card result, shows its message as a toast when there is one, and always
 * moves the SDK on to the next user-data step.
 */
package com.ld.sdk;

import com.ld.sdk.account.listener.BirthdayCardListener;
import com.ld.sdk.common.util.LdToastUitl;

/**
 * 生日当天显示祝福，然后继续下一项提示
 */
class BirthdayListener implements BirthdayCardListener {
    final SdkApiImpl sdkApi;

    BirthdayListener(SdkApiImpl sdkApi) {
        this.sdkApi = sdkApi;
    }

    @Override
    public void callback(String message, int value) {
        // The toast needs a non-zero value, a non-empty message and a live activity. Any one
        // missing means no toast.
        if (value != 0 && message != null && !message.equals("") && sdkApi.isActivityAlive()) {
            LdToastUitl.ToastMessage(sdkApi.activity, message);
        }
        // Called on every path, so the chain of prompts continues even when nothing is shown.
        sdkApi.loadNextUserData();
    }
}
