/*
 * Selects a user-center tab once posted. With the gift-bag default and tab 0, it opens the
 * gift-bag page directly. Otherwise it replays a click on the popup using a synthetic view tagged
 * with the tab index. In either case, both grids and the tab highlight are refreshed afterwards.
 */
package com.ld.sdk;

import android.view.View;

import com.ld.sdk.common.util.CommonUtil;

class TabSelectRunnable implements Runnable {
    final UserCenterPopupWindow popupWindow;
    final int tabIndex;

    TabSelectRunnable(UserCenterPopupWindow popupWindow, int tabIndex) {
        this.popupWindow = popupWindow;
        this.tabIndex = tabIndex;
    }

    @Override
    public void run() {
        if (CommonUtil.isGiftBagDefault(this.popupWindow.mActivity) && this.tabIndex == 0) {
            this.popupWindow.mFunctionGridAdapter.setSelectPosition(0);
            this.popupWindow.pushView2Stack(this.popupWindow.getGiftBagAccountView());
        } else {
            // The popup itself is the click listener, so its onClick sees this tag as if the tab
            // had been tapped.
            View v = new View(this.popupWindow.mActivity);
            v.setTag(this.tabIndex);
            v.setOnClickListener(this.popupWindow);
            v.performClick();
            this.popupWindow.mFunctionGridAdapter.refreshItems(this.popupWindow.function_grid);
        }
        this.popupWindow.mFunctionGridAdapter.refreshStatus(this.popupWindow.function_grid);
        this.popupWindow.msgBillQQGridAdapter.refreshItems(this.popupWindow.msg_bill_qq_grid);
        this.popupWindow.setSelectStatus(this.tabIndex);
    }
}
