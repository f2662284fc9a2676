/*
 * Handles the VIP stage of the post-login queue.
 */
package com.ld.sdk;

import com.ld.sdk.account.entry.info.VipInfo;
import com.ld.sdk.account.listener.VipInfoListener;
import com.ld.sdk.account.ui.dialog.VipNoticeDialog;

/**
 * 登录后有 VIP 升级时提示，关闭后继续下一项
 */
class VipCheckListener implements VipInfoListener {
    final SdkApiImpl sdkApi;

    VipCheckListener(SdkApiImpl sdkApi) {
        this.sdkApi = sdkApi;
    }

    @Override
    public void callback(VipInfo vipInfo) {
        // vipChecked is set as soon as any answer arrives, so the stage counts even when the
        // result is null.
        sdkApi.vipChecked = true;
        // A VIP dialog appears only for a non-empty vipup list with a live activity, and it gets
        // loginTimeoutTask to continue on close. Otherwise the queue moves on at once.
        if (vipInfo != null && vipInfo.vipup != null && vipInfo.vipup.size() > 0 && sdkApi.isActivityAlive()) {
            new VipNoticeDialog(sdkApi.activity, vipInfo, sdkApi.loginTimeoutTask);
        } else {
            sdkApi.loadNextUserData();
        }
    }
}
