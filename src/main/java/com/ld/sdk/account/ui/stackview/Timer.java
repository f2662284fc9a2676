/*
 * Counts down from 60000 ms in 1000 ms steps and writes the seconds left into the TextView held by
 * viewRef.
 */
package com.ld.sdk.account.ui.stackview;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * 60 second SMS countdown on a get-code link. The link stays unclickable while it runs and is
 * restored at the end; a page that is gone is skipped.
 */
class Timer extends CountDownTimer {
    private final WeakReference<TextView> viewRef;

    Timer(WeakReference<TextView> viewRef) {
        super(60000, 1000);
        this.viewRef = viewRef;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        TextView view = viewRef.get();
        if (view != null) {
            view.setClickable(false);
            // Integer division floors the value, so 59400 ms left shows 59.
            view.setText((millisUntilFinished / 1000) + "秒后重发");
        }
    }

    @Override
    public void onFinish() {
        // A collected view gives null and the step does nothing; the timer itself keeps running to
        // its end.
        TextView view = viewRef.get();
        if (view != null) {
            view.setText("获取验证码");
            view.setClickable(true);
            view.setTextColor(Color.parseColor("#0E9DFA"));
        }
    }
}
