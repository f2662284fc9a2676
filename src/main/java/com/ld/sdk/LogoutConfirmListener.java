/*
 * Acts only when quit is true; declining leaves the user center open and the login untouched.
 */
package com.ld.sdk;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.ui.dialog.LogoutCallback;

/**
 * 确认切换账号：关闭个人中心并退出登录，游戏收到登录回调 2
 */
class LogoutConfirmListener implements LogoutCallback {
    final UserCenterPopupWindow popupWindow;

    LogoutConfirmListener(UserCenterPopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    @Override
    public void onResult(boolean quit) {
        if (quit) {
            popupWindow.dismiss();
            AccountApiImpl.getInstance().logoutPage(2);
        }
    }
}
