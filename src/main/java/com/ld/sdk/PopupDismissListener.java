/*
 * Keeps AccountManager.userCenterPopup in step with the popup's lifetime and restores the float
 * ball on close.
 */
package com.ld.sdk;

import android.content.DialogInterface;

/**
 * 个人中心关闭后重新显示悬浮球
 */
class PopupDismissListener implements DialogInterface.OnDismissListener {
    final UserCenterPopupWindow popupWindow;

    PopupDismissListener(UserCenterPopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The reference is cleared only if it still points at this popup, so a newer popup stored
        // in the meantime stays tracked.
        if (AccountManager.getInstance().userCenterPopup == popupWindow) {
            AccountManager.getInstance().userCenterPopup = null;
        }
        // The float ball returns only when isShowFlyingBall is set.
        if (popupWindow.isShowFlyingBall) {
            LdSdkManger.getInstance().showFloatView(popupWindow.mActivity);
        }
    }
}
