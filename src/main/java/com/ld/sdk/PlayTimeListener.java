/*
 * Turns the server's remaining play time, in seconds, into either the next timed query or the
 * time-out prompt.
 */
package com.ld.sdk;

import android.os.Handler;

/**
 * 剩余游玩时间（秒）：还有时间时到点前再查询，用完时弹出超时提示
 */
class PlayTimeListener implements com.ld.sdk.account.listener.PlayTimeListener {
    final SdkApiImpl sdkApi;

    PlayTimeListener(SdkApiImpl sdkApi) {
        this.sdkApi = sdkApi;
    }

    @Override
    public void callback(int time) {
        if (time > 0) {
            Handler handler = AccountManager.getInstance().getHandler();
            // Removing first keeps at most one pending playTimeTask, even when replies overlap.
            handler.removeCallbacks(sdkApi.playTimeTask);
            // The wait is capped at 300 s. For example, 1200 s left waits 300000 ms, and 45 s left
            // waits 45000 ms.
            handler.postDelayed(sdkApi.playTimeTask, Math.min(time, 300) * 1000L);
        } else {
            sdkApi.showFloatDialog(false);
        }
    }
}
