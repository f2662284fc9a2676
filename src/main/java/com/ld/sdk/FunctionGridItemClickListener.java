/*
 * Handles taps on the user-center function grid. It highlights the tapped cell and clears the
 * selection in the message/bill grid, so only one grid shows a selection. It then pushes the page
 * matching the cell's FunctionType onto the popup's view stack. The adapter maps positions to
 * types, so the same position opens a different page if the adapter's items change.
 */
package com.ld.sdk;

import android.view.View;
import android.widget.AdapterView;

import com.ld.sdk.account.adapter.FunctionType;

class FunctionGridItemClickListener implements AdapterView.OnItemClickListener {
    final UserCenterPopupWindow popupWindow;

    FunctionGridItemClickListener(UserCenterPopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        this.popupWindow.mFunctionGridAdapter.setSelectPosition(i);
        // Runs before the switch, so even an unmatched type leaves the selection moved.
        this.popupWindow.msgBillQQGridAdapter.setSelectPosition(-1);
        FunctionType functionType = this.popupWindow.mFunctionGridAdapter.getFunctionType(i);
        switch (functionType) {
            case TYPE_PACKAGE:
                this.popupWindow.pushView2Stack(this.popupWindow.getGiftBagAccountView());
                return;
            case TYPE_COUPON:
                this.popupWindow.pushView2Stack(this.popupWindow.getCouponsAccountView());
                return;
            case TYPE_LDBIT:
                this.popupWindow.pushView2Stack(this.popupWindow.getLDBitCharge());
                return;
            case TYPE_VIP:
                this.popupWindow.pushView2Stack(this.popupWindow.getVipPage());
                return;
            case TYPE_SETTING:
                this.popupWindow.pushView2Stack(this.popupWindow.getAccountManagerView());
                return;
            case TYPE_PUBLIC_ACCOUNT:
                this.popupWindow.pushView2Stack(this.popupWindow.getWeChatPublicAccountView());
                return;
            case TYPE_YUN_PHONE:
                this.popupWindow.pushView2Stack(this.popupWindow.getYunPhoneView());
                return;
            case TYPE_H5:
                // H5 cells carry their own URL, looked up by the same position.
                this.popupWindow.pushView2Stack(this.popupWindow.getWebView(this.popupWindow.mFunctionGridAdapter.getUrl(i)));
                return;
            // Types not listed open nothing.
            default:
                return;
        }
    }
}
