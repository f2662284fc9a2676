/*
 * Request listener of the phone bind page. It closes the progress dialog on every result; on
 * failure it shows the server message and stays on the page.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Dialog;
import android.view.View;

import com.ld.sdk.AccountManager;
import com.ld.sdk.account.listener.RequestListener;
import com.ld.sdk.common.util.LdToastUitl;

/**
 * Bind result. After a bind the login goes on: a login held for a must-bind phone is delivered,
 * source 106 returns to the login countdown (tag 80), anything else closes the window.
 */
class BindPhoneCallback implements RequestListener {
    final BindPhoneView owner;
    final Dialog dialog;

    BindPhoneCallback(BindPhoneView owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void callback(int code, String message) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (code != 1000) {
            LdToastUitl.ToastMessage(owner.activity, message);
            return;
        }
        // mustBind is checked before the source code, so a must-bind login from source 106 still
        // delivers the held session.
        if (owner.mustBind) {
            // The held login goes out with code 1000 and the session from getCurSession2, before
            // the success notice.
            AccountManager.getInstance().notifyLoginResult(1000, message,
                    AccountManager.getInstance().getCurSession2());
            BaseView.notifyLoginSuccess(owner.activity, "绑定成功");
        } else if (owner.sourceCode == 106) {
            LdToastUitl.ToastMessage(owner.activity, "绑定成功");
            owner.jumpAgreementPage(owner.activity, owner.listener, 80);
        } else {
            BaseView.notifyLoginSuccess(owner.activity, "绑定成功");
        }
    }
}
