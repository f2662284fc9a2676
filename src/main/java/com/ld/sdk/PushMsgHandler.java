/*
 * Drops null events and events without a body, then hands the rest to PushNoticeTask on the main
 * looper so the dialog is built on the UI thread.
 */
package com.ld.sdk;

import android.os.Handler;
import android.os.Looper;

import com.brinonex.net.service.event.PushMsgEvent;
import com.brinonex.net.service.event.PushMsgEventListener;

/**
 * 长连接推送的消息在主线程以公告弹窗显示
 */
class PushMsgHandler implements PushMsgEventListener {
    final SdkApiImpl sdkApi;

    PushMsgHandler(SdkApiImpl sdkApi) {
        this.sdkApi = sdkApi;
    }

    @Override
    public void pushmsgEvent(PushMsgEvent event) {
        if (event == null || event.getMsgbody() == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new PushNoticeTask(sdkApi, event));
    }
}
