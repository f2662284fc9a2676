/*
 * Per-second tick for ScanChargeView's payment countdown. It lowers the shared static counter,
 * refreshes the label and re-posts the view's current task, stopping on cancellation or on expiry,
 * when it resets the counter, shows the overdue layout and reports code 107 to the callback.
 */
package com.ld.sdk.charge.ui;

import android.view.View;

import com.ld.sdk.charge.api.CouponListener;

class ScanCountdownTask implements Runnable {

    final ScanChargeView view;
    final CouponListener callback;

    ScanCountdownTask(ScanChargeView view, CouponListener callback) {
        this.view = view;
        this.callback = callback;
    }

    @Override
    public void run() {
        ScanChargeView.countdown--;

        if (ScanChargeView.countdown <= 0) {
            // 倒计时结束, 二维码过期
            ScanChargeView.countdown = ScanChargeView.DEFAULT_COUNTDOWN;
            view.countdownView.setText("支付二维码过期");
            view.overdueLayout.setVisibility(View.VISIBLE);
            callback.onItemClick(107);
        } else {
            view.countdownView.setText("本次支付将于 " + ScanChargeView.countdown + " 秒后关闭");
            if (view.countdownCancelled) {
                view.countdownCancelled = false;
                return;
            }
            // Posts the task stored on the view, which is this one unless startCountdown has since
            // replaced it.
            view.countdownView.postDelayed(view.countdownTask, 1000);
        }
    }
}
