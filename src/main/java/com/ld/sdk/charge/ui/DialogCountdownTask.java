/*
 * One-second tick for ScanChargeDialog's refresh countdown: each run lowers the shared static
 * counter and either shows the seconds left and re-posts itself, or, at zero, rebuilds the QR code
 * through showPayDialog, which starts a fresh countdown.
 */
package com.ld.sdk.charge.ui;

class DialogCountdownTask implements Runnable {

    final ScanChargeDialog dialog;

    DialogCountdownTask(ScanChargeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        ScanChargeDialog.refreshCountdown--;

        if (ScanChargeDialog.refreshCountdown <= 0) {
            // 倒计时结束, 重新生成二维码
            ScanChargeDialog.refreshCountdown = ScanChargeDialog.DEFAULT_REFRESH_SECONDS;
            // Calling showPayDialog again makes a new token with the current timestamp, and it
            // posts a new task through startCountdown, so this branch does not re-post.
            dialog.showPayDialog(dialog.userId, dialog.tokenSalt, dialog.baseUrl, dialog.ldBitAmount);
        } else {
            dialog.countdownView.setText(ScanChargeDialog.refreshCountdown + " 秒后刷新二维码，");
            // The flag set by dismiss stops the chain at the next tick and is cleared so the next
            // showing of the dialog can count down again.
            if (dialog.dismissed) {
                dialog.dismissed = false;
                return;
            }
            dialog.countdownView.postDelayed(dialog.countdownTask, 1000);
        }
    }
}
