/*
 * Handles the result of the user-agreement prompt. On acceptance it records the agreement with
 * AccountManager, and in every case it passes the result on to the callback the game supplied.
 */
package com.ld.sdk;

import android.app.Activity;

import com.ld.sdk.account.api.UserEmpowerCallback;

/**
 * 记录用户协议的同意结果，再交给游戏
 */
class AgreementResultListener implements UserEmpowerCallback {
    final SdkApiImpl sdkApi;
    final Activity activity;
    final UserEmpowerCallback callback;

    AgreementResultListener(SdkApiImpl sdkApi, Activity activity, UserEmpowerCallback callback) {
        this.sdkApi = sdkApi;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void callback(boolean isEmpower) {
        // Only acceptance writes anything, so a refusal leaves the stored agreement state
        // untouched.
        if (isEmpower) {
            AccountManager.getInstance().setReportServiceAgreed(activity);
            AccountManager.getInstance().saveUserServiceAgreement(activity, true);
        }
        // With no game callback, the result is only recorded.
        if (callback != null) {
            callback.callback(isEmpower);
        }
    }
}
