/*
 * Runs a 60-second countdown with one-second ticks on a verification-code button. While it runs,
 * the button is unclickable and shows the remaining seconds. Each tick writes those seconds into
 * CountdownHelper.COMMON_COUNT. When the countdown ends, the count goes to 0 and the button is
 * restored.
 */
package com.ld.sdk;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码按钮的 60 秒倒计时，剩余秒数记在 CountdownHelper.COMMON_COUNT
 */
class CodeCountdownTimer extends CountDownTimer {
    final TextView view;

    CodeCountdownTimer(TextView view) {
        super(60000, 1000);
        this.view = view;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division floors the count, so 59400 ms left shows 59.
        CountdownHelper.COMMON_COUNT = (int) (millisUntilFinished / 1000);
        // Clickable is set to false on every tick, keeping the button disabled for the whole run.
        view.setClickable(false);
        view.setText(CountdownHelper.COMMON_COUNT + "秒后重发");
    }

    @Override
    public void onFinish() {
        // 0 marks a finished countdown, while CountdownHelper.cancel sets 60 instead.
        CountdownHelper.COMMON_COUNT = 0;
        view.setText("获取验证码");
        view.setClickable(true);
    }
}
