/*
 * Runnable posted to the AccountManager handler by SdkApiImpl.showExitView, so the exit dialog is
 * built on that handler's thread.
 */
package com.ld.sdk;

import android.app.Activity;

import com.ld.sdk.account.api.ExitCallBack;

class ExitDialogTask implements Runnable {
    final SdkApiImpl sdkApi;
    final Activity activity;
    final ExitCallBack exitCallback;

    ExitDialogTask(SdkApiImpl sdkApi, Activity activity, ExitCallBack exitCallBack) {
        this.sdkApi = sdkApi;
        this.activity = activity;
        this.exitCallback = exitCallBack;
    }

    @Override
    public void run() {
        sdkApi.showExitDialog(activity, exitCallback);
    }
}
