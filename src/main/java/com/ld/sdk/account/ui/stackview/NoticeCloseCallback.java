/*
 * Holds a login result while a notice dialog is showing. When the dialog reports its status, it
 * hands the stored code, message and session to AccountManager. It then lets CountdownHelper
 * choose the next step for the stored operation type.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.view.View;

import com.ld.sdk.AccountManager;
import com.ld.sdk.CountdownHelper;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.ui.dialog.StatusCallback;

/**
 * Delivers a login that came with a notice once the notice dialog closes.
 */
class NoticeCloseCallback implements StatusCallback {
    final Activity activity;
    final int operateType;
    final int code;
    final String msg;
    final Session session;
    final View.OnClickListener listener;

    NoticeCloseCallback(Activity activity, int operateType, int code, String msg, Session session,
                        View.OnClickListener listener) {
        this.activity = activity;
        this.operateType = operateType;
        this.code = code;
        this.msg = msg;
        this.session = session;
        this.listener = listener;
    }

    @Override
    public void status(boolean success) {
        // success is not used, so the result is delivered however the dialog closed. The result is
        // reported before the next-step handling runs.
        AccountManager.getInstance().notifyLoginResult(code, msg, session);
        CountdownHelper.handleLoginNext(operateType, activity, msg, listener);
    }
}
