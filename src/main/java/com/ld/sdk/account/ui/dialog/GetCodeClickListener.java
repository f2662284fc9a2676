/*
 * Guards the get-code control with a counting flag. A tap while counting is ignored. Otherwise it
 * asks AccountApiImpl for a logoff SMS code for the stored phone. It then starts a timer of
 * dialog.countdown seconds that rewrites the control's text each second and clears the flag when
 * it ends.
 */
package com.ld.sdk.account.ui.dialog;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.entry.VerifyCodeType;
import com.ld.sdk.account.listener.RequestListener;
import com.ld.sdk.common.util.LdToastUitl;

/**
 * Requests the cancellation SMS code and counts down from the dialog's countdown before another
 * request is allowed.
 */
class GetCodeClickListener implements View.OnClickListener {

    final LogoffDialog dialog;

    final String phone;

    final TextView getCodeTv;

    /**
     * False at first; true from an accepted tap until the timer finishes.
     */
    private boolean counting;

    GetCodeClickListener(LogoffDialog dialog, String phone, TextView getCodeTv) {
        this.dialog = dialog;
        this.phone = phone;
        this.getCodeTv = getCodeTv;
    }

    @Override
    public void onClick(View view) {
        if (counting) {
            return;
        }
        counting = true;
        AccountApiImpl.getInstance().waitCode(phone, VerifyCodeType.TYPE_LOGOFF_ACCOUNT, new RequestListener() {
            @Override
            public void callback(int code, String message) {
                // Only failures are toasted; on success, the countdown text alone shows that a
                // code was sent.
                if (code != 1000) {
                    LdToastUitl.ToastMessage(dialog.context, message);
                }
            }
        });
        // The timer starts at once, not when the reply arrives, so retries stay blocked for the
        // full countdown whatever the server says. For example, a countdown of 60 gives a 60000 ms
        // timer, and millisUntilFinished 45300 shows 45秒后重发 because the division drops the
        // fraction.
        new CountDownTimer(dialog.countdown * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getCodeTv.setText((millisUntilFinished / 1000) + "秒后重发");
            }

            @Override
            public void onFinish() {
                counting = false;
                getCodeTv.setText("获取验证码");
            }
        }.start();
    }
}
