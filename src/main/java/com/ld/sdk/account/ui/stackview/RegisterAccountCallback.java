/*
 * Handles the end of an account registration request. It closes the wait dialog, ends the stat
 * request and clears the view's register-in-progress flag, then gives the outcome to
 * RegisterAccountView.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.app.Dialog;

import com.ld.sdk.AccountManager;
import com.ld.sdk.account.entry.info.AccountInfo;
import com.ld.sdk.account.listener.RequestListener;
import com.ld.sdk.report.StatReporter;

/**
 * Registration result. A new account is kept in AccountManager, so the login that follows signs
 * in with its name and password.
 */
class RegisterAccountCallback implements RequestListener {
    final RegisterAccountView owner;
    final Dialog dialog;
    final Activity activity;
    final int statTaskId;
    final AccountInfo accountInfo;

    RegisterAccountCallback(RegisterAccountView owner, Dialog dialog, Activity activity, int statTaskId,
                            AccountInfo accountInfo) {
        this.owner = owner;
        this.dialog = dialog;
        this.activity = activity;
        this.statTaskId = statTaskId;
        this.accountInfo = accountInfo;
    }

    @Override
    public void callback(int code, String message) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // 1000 is the success code. Only a failure passes its message to endRequest; success
        // passes null.
        StatReporter.getInstance().endRequest(activity, statTaskId, code == 1000 ? null : message);
        // Cleared on every outcome, success or failure, before the view handles the result.
        owner.isRegistering = false;
        if (code == 1000) {
            AccountManager.getInstance().setAccountInfo(accountInfo);
        }
        // accountInfo.userName is passed on failure too, so accountInfo must not be null.
        owner.handleAccountRegisterResult(activity, accountInfo.userName, BaseView.OPERATE_USER_REGISTER, code,
                message, owner.clickListener);
    }
}
