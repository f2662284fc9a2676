/*
 * Listens on the long connection for online state; the online event is ignored and only going
 * offline acts.
 */
package com.ld.sdk;

import android.os.Handler;
import android.os.Looper;

import com.brinonex.net.service.event.OnlineEvent;
import com.brinonex.net.service.event.OnlineEventListener;

/**
 * 被服务器通知下线时，在主线程弹出下线通知
 */
class OnlineEventHandler implements OnlineEventListener, Runnable {
    final SdkApiImpl sdkApi;

    OnlineEventHandler(SdkApiImpl sdkApi) {
        this.sdkApi = sdkApi;
    }

    @Override
    public void onlineEvent(OnlineEvent event) {
    }

    @Override
    public void outlineEvent(OnlineEvent event) {
        // Posting itself to the main looper makes run show the dialog on the UI thread, whatever
        // thread delivered the event.
        new Handler(Looper.getMainLooper()).post(this);
    }

    @Override
    public void run() {
        // true is passed here, while PlayTimeListener passes false when play time runs out.
        sdkApi.showFloatDialog(true);
    }
}
