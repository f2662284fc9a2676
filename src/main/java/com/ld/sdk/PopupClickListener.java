/*
 * Thin adapter that hands back-button clicks in child pages to UserCenterPopupWindow.onClick with
 * the clicked view unchanged.
 */
package com.ld.sdk;

import android.view.View;

/**
 * 各页面返回按钮的点击交给个人中心处理
 */
class PopupClickListener implements View.OnClickListener {
    final UserCenterPopupWindow popupWindow;

    PopupClickListener(UserCenterPopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        popupWindow.onClick(v);
    }
}
