/*
 * Closes the stat record for one init request and maps the server code onto the game's
 * InitCallBack.
 */
package com.ld.sdk;

import android.app.Activity;

import com.ld.sdk.account.api.InitCallBack;
import com.ld.sdk.account.listener.RequestListener;
import com.ld.sdk.report.StatReporter;

/**
 * 初始化结果：1000 为成功，回调游戏 0；失败回调 1 并允许重新初始化
 */
class InitResultListener implements RequestListener {
    final SdkApiImpl sdkApi;
    final InitCallBack callback;
    final Activity activity;
    final int id;

    InitResultListener(SdkApiImpl sdkApi, InitCallBack callback, Activity activity, int id) {
        this.sdkApi = sdkApi;
        this.callback = callback;
        this.activity = activity;
        this.id = id;
    }

    @Override
    public void callback(int code, String msg) {
        // The request numbered id is ended with a null message on success and with the server
        // message on failure.
        StatReporter.getInstance().endRequest(activity, id, code == 1000 ? null : msg);
        if (code == 1000) {
            // The report data manager is set up only after a successful init, and it is given the
            // Application rather than the activity.
            LdReportDataMgr.getInstance().init(activity.getApplication());
            callback.callback(0, msg);
        } else {
            // Clearing initialized lets a later init call run again after a failure.
            sdkApi.initialized = false;
            callback.callback(1, msg);
        }
    }
}
