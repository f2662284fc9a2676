/*
 * Confirm-button handler for the logoff verification dialog, which works in two stages. Once the
 * dialog's verified flag is set, a click closes the dialog and reports true. Before that, a click
 * sends the typed code and phone number for verification and shows a progress dialog.
 * CancelVerifyCallback, which receives this listener, then handles the reply.
 */
package com.ld.sdk.account.ui.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.common.util.LdDialogHelper;
import com.ld.sdk.common.util.LdToastUitl;

class LogoffConfirmListener implements View.OnClickListener {

    final LogoffDialog dialog;
    final TextView codeView;
    final String mobile;
    final View verifyLayout;
    final TextView tipsView;
    /**
     * These views are held here so the verify callback, which is given this listener, can reach
     * them.
     */
    final Button confirmButton;

    LogoffConfirmListener(LogoffDialog dialog, TextView codeView, String mobile, View verifyLayout,
                          TextView tipsView, Button confirmButton) {
        this.dialog = dialog;
        this.codeView = codeView;
        this.mobile = mobile;
        this.verifyLayout = verifyLayout;
        this.tipsView = tipsView;
        this.confirmButton = confirmButton;
    }

    @Override
    public void onClick(View view) {
        if (dialog.verified) {
            dialog.dismissWithResult(true);
            return;
        }
        String val = codeView.getText().toString();
        // An empty code is rejected locally with a toast, and no request is sent.
        if (val.equals("")) {
            LdToastUitl.ToastMessage(dialog.context, "验证码不能为空");
            return;
        }
        final Dialog progressDialog = LdDialogHelper.showProgress(
                dialog.context, "正在验证中...", false);
        AccountApiImpl.getInstance().cancelAccountVerify(mobile, val,
                new CancelVerifyCallback(this, progressDialog));
    }
}
