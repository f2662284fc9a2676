/*
 * Turns closing the exit dialog into ExitCallBack code 1 with the message 取消, which the game reads
 * as staying in the game.
 */
package com.ld.sdk;

import com.ld.sdk.account.api.ExitCallBack;
import com.ld.sdk.account.ui.dialog.CloseListener;

/**
 * 关闭退出弹窗：继续游戏
 */
class ExitCloseListener implements CloseListener {
    final SdkApiImpl sdkApi;
    final ExitCallBack callback;

    ExitCloseListener(SdkApiImpl sdkApi, ExitCallBack callback) {
        this.sdkApi = sdkApi;
        this.callback = callback;
    }

    @Override
    public void onClose() {
        callback.onFinish(1, "取消");
    }
}
