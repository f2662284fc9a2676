/*
 * Ends play after a time-out or forced-offline prompt by stopping scheduled work, hiding the float
 * window and logging out.
 */
package com.ld.sdk;

import com.ld.sdk.account.AccountApiImpl;

/**
 * 超时或被迫下线提示弹出后退出登录，停止计时并隐藏悬浮球
 */
class TimeOutDialogTask implements Runnable {
    final SdkApiImpl sdkApi;

    TimeOutDialogTask(SdkApiImpl sdkApi) {
        this.sdkApi = sdkApi;
    }

    @Override
    public void run() {
        // Pending tasks are cancelled first so no play-time query fires after logout. The float
        // window is hidden only while the activity is alive.
        sdkApi.cancelPendingTask();
        if (sdkApi.isActivityAlive()) {
            sdkApi.showFloatWindow(sdkApi.activity, false);
        }
        AccountApiImpl.getInstance().logoutPage(2);
    }
}
