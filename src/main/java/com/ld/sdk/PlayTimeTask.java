/*
 * Runnable that PlayTimeListener schedules to ask sdkApi for the remaining play time again.
 */
package com.ld.sdk;

/**
 * 定时查询剩余游玩时间
 */
class PlayTimeTask implements Runnable {
    final SdkApiImpl sdkApi;

    PlayTimeTask(SdkApiImpl sdkApi) {
        this.sdkApi = sdkApi;
    }

    @Override
    public void run() {
        sdkApi.requestPlayTime();
    }
}
