/*
 * Handles the reply to an SMS code request. It closes the wait dialog. On success it starts a
 * Timer countdown on the get-code link; on failure it shows the server's message.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.widget.TextView;

import com.ld.sdk.account.listener.RequestListener;
import com.ld.sdk.common.util.LdToastUitl;

import java.lang.ref.WeakReference;

/**
 * SMS code request of the bind-phone and reset-password pages; a sent code starts the countdown on
 * the page's get-code link.
 */
class SendCodeCallback implements RequestListener {
    /**
     * Only the link view is kept, taken from whichever page built the callback, so both pages
     * share one reply path.
     */
    final TextView getCodeView;
    final Dialog dialog;
    final Activity activity;

    SendCodeCallback(BindPhoneView owner, Dialog dialog, Activity activity) {
        this(owner.getCodeButton, dialog, activity);
    }

    SendCodeCallback(ForgetPasswordView owner, Dialog dialog, Activity activity) {
        this(owner.getCodeText, dialog, activity);
    }

    private SendCodeCallback(TextView getCodeView, Dialog dialog, Activity activity) {
        this.getCodeView = getCodeView;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void callback(int code, String message) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // 1000 is the success code.
        if (code == 1000) {
            // The Timer holds the view weakly, so the 60 second countdown does not keep a closed
            // page alive.
            new Timer(new WeakReference<TextView>(getCodeView)).start();
            // Greyed and made unclickable here; Timer.onFinish restores the blue colour and
            // clickability.
            getCodeView.setTextColor(Color.parseColor("#B5B5B5"));
            getCodeView.setClickable(false);
            LdToastUitl.ToastMessage(activity, "验证码已发送，请及时收取");
        } else {
            LdToastUitl.ToastMessage(activity, message);
        }
    }
}
