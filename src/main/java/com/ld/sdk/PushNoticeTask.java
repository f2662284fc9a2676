/*
 * Shows one pushed notice on the main thread. It prefers sdkApi's activity when that is alive, and
 * otherwise uses AccountManager's current activity.
 */
package com.ld.sdk;

import android.app.Activity;

import com.brinonex.net.service.event.PushMsgEvent;
import com.ld.sdk.account.ui.dialog.PushNoticeDialog;

class PushNoticeTask implements Runnable {
    final SdkApiImpl sdkApi;
    final PushMsgEvent event;

    PushNoticeTask(SdkApiImpl sdkApi, PushMsgEvent event) {
        this.sdkApi = sdkApi;
        this.event = event;
    }

    @Override
    public void run() {
        Activity activity = sdkApi.isActivityAlive() ? sdkApi.activity : AccountManager.getInstance().getActivity();
        // If no activity is available, or the chosen one is finishing, the notice is dropped
        // rather than kept for later.
        if (activity != null && !activity.isFinishing()) {
            new PushNoticeDialog(activity).showNotice(event);
        }
    }
}
