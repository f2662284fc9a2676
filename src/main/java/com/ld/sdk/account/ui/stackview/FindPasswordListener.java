/*
 * Handles the reply to a password reset request. The progress dialog is closed first, whatever the
 * code. Code 1000 shows a success toast and clicks the page's back view. Any other code toasts the
 * message the server returned.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Dialog;

import com.ld.sdk.account.listener.RequestListener;
import com.ld.sdk.common.util.LdToastUitl;

/**
 * Password reset result; on success the page goes back the way its back link would.
 */
class FindPasswordListener implements RequestListener {
    final ForgetPasswordView owner;
    final Dialog dialog;

    FindPasswordListener(ForgetPasswordView owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void callback(int code, String message) {
        // The dialog is checked before dismissing, so a null dialog or one that is already closed
        // is skipped.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (code == 1000) {
            LdToastUitl.ToastMessage(owner.activity, "密码重置成功");
            owner.dummyBackView.performClick();
        } else {
            LdToastUitl.ToastMessage(owner.activity, message);
        }
    }
}
