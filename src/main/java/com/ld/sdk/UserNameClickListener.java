/*
 * Sends a click on the user name to the popup's account manager page; the clicked view itself is
 * not used.
 */
package com.ld.sdk;

import android.app.Activity;
import android.view.View;

/**
 * 点击用户名进入账号管理
 */
class UserNameClickListener implements View.OnClickListener {
    final UserCenterPopupWindow popupWindow;
    final Activity activity;

    UserNameClickListener(UserCenterPopupWindow popupWindow, Activity activity) {
        this.popupWindow = popupWindow;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        popupWindow.intentPage(UserCenterPopupWindow.OPERATE_JUMP_ACCOUNT_ACCOUNT_MANAGER);
    }
}
