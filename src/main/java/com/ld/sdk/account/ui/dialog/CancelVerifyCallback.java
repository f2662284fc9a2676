/*
 * Handles the server reply to the logoff code check. It first closes the progress dialog if that
 * is still showing. On code 1000 it marks the logoff dialog verified and turns its views into the
 * final confirmation; any other code toasts the server message.
 */
package com.ld.sdk.account.ui.dialog;

import android.app.Dialog;
import android.view.View;

import com.ld.sdk.account.listener.RequestListener;
import com.ld.sdk.common.util.LdToastUitl;

/**
 * On a verified code the dialog switches to the final confirmation; otherwise the message is shown.
 */
class CancelVerifyCallback implements RequestListener {

    final LogoffConfirmListener listener;

    final Dialog progressDialog;

    CancelVerifyCallback(LogoffConfirmListener listener, Dialog progressDialog) {
        this.listener = listener;
        this.progressDialog = progressDialog;
    }

    @Override
    public void callback(int code, String message) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (code == 1000) {
            listener.dialog.verified = true;
            listener.verifyLayout.setVisibility(View.GONE);
            listener.tipsView.setText("验证成功，注销后账号的所有数据将无法恢复，确定注销账号？");
            listener.confirmButton.setText("确认注销");
        } else {
            LdToastUitl.ToastMessage(listener.dialog.context, message);
        }
    }
}
