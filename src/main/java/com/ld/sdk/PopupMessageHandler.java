/*
 * Applies refresh and navigation requests to the user-center popup on the given looper, keyed by
 * message.what. Messages are dropped, not deferred, while the popup is hidden or its function grid
 * or adapter is null.
 */
package com.ld.sdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class PopupMessageHandler extends Handler {
    final UserCenterPopupWindow popupWindow;

    PopupMessageHandler(UserCenterPopupWindow popupWindow, Looper looper) {
        super(looper);
        this.popupWindow = popupWindow;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        if (this.popupWindow.isShowing() && this.popupWindow.function_grid != null && this.popupWindow.mFunctionGridAdapter != null) {
            // Codes 2 and 4 refresh the function grid's items and status, and 3 refreshes the
            // message grid. Code 5 selects and opens the group page, like tapping position 2 of
            // that grid; 13000 pops the top view. Other codes are ignored.
            switch (message.what) {
                case 2:
                    this.popupWindow.mFunctionGridAdapter.refreshItems(this.popupWindow.function_grid);
                    return;
                case 3:
                    this.popupWindow.msgBillQQGridAdapter.refreshItems(this.popupWindow.msg_bill_qq_grid);
                    return;
                case 4:
                    this.popupWindow.mFunctionGridAdapter.refreshStatus(this.popupWindow.function_grid);
                    return;
                case 5:
                    this.popupWindow.mFunctionGridAdapter.setSelectPosition(-1);
                    this.popupWindow.msgBillQQGridAdapter.setSelectPosition(2);
                    this.popupWindow.pushView2Stack(this.popupWindow.getQqGroupPageView());
                    return;
                case 13000:
                    this.popupWindow.popViewFromStack();
                    return;
                default:
                    return;
            }
        }
    }
}
