/*
 * Turns the exit choice in the exit dialog into ExitCallBack code 0. This is the counterpart of
 * code 1, which ExitCloseListener sends when the dialog is only closed.
 */
package com.ld.sdk;

import com.ld.sdk.account.api.ExitCallBack;
import com.ld.sdk.account.ui.dialog.ExitListener;
import com.ld.sdk.account.ui.dialog.GiftListener;

/**
 * 退出弹窗选择退出：通知游戏退出
 */
class ExitGiftListener implements GiftListener, ExitListener {
    final SdkApiImpl sdkApi;
    final ExitCallBack callback;

    ExitGiftListener(SdkApiImpl sdkApi, ExitCallBack callback) {
        this.sdkApi = sdkApi;
        this.callback = callback;
    }

    @Override
    public void onExit() {
        callback.onFinish(0, "退出游戏");
    }
}
