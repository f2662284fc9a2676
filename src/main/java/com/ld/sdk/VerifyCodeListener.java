/*
 * Ends the stat request opened by AccountManager.requestVerifyCode, passing null for code 1000 and
 * the reply text otherwise. It then forwards the reply to the caller's listener, if one was given.
 */
package com.ld.sdk;

import com.ld.sdk.account.listener.RequestListener;
import com.ld.sdk.report.StatReporter;

class VerifyCodeListener implements RequestListener {
    final AccountManager owner;
    final int reportCode;
    final RequestListener listener;

    VerifyCodeListener(AccountManager owner, int reportCode, RequestListener listener) {
        this.owner = owner;
        this.reportCode = reportCode;
        this.listener = listener;
    }

    @Override
    public void callback(int i, String str) {
        StatReporter.getInstance().endRequest(this.owner.currentActivity, this.reportCode, 1000 == i ? null : str);
        if (this.listener != null) {
            this.listener.callback(i, str);
        }
    }
}
