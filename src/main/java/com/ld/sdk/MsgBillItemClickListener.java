/*
 * Handles taps on the message/bill/group grid, mirroring FunctionGridItemClickListener: the
 * function grid's selection is cleared and this grid's is set. Positions are fixed, with 0 opening
 * messages, 1 orders and 2 the group page. Other positions only change the selection.
 */
package com.ld.sdk;

import android.view.View;
import android.widget.AdapterView;

class MsgBillItemClickListener implements AdapterView.OnItemClickListener {
    final UserCenterPopupWindow popupWindow;

    MsgBillItemClickListener(UserCenterPopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.popupWindow.mFunctionGridAdapter.setSelectPosition(-1);
        this.popupWindow.msgBillQQGridAdapter.setSelectPosition(position);
        switch (position) {
            case 0:
                this.popupWindow.pushView2Stack(this.popupWindow.getMsgView());
                return;
            case 1:
                this.popupWindow.pushView2Stack(this.popupWindow.getOrdersAccountView());
                return;
            case 2:
                this.popupWindow.pushView2Stack(this.popupWindow.getQqGroupPageView());
                return;
            default:
                return;
        }
    }
}
