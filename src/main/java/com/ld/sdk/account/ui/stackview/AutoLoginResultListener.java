/*
 * Result of the auto-login run from the login-complete page. It closes the tracked login report,
 * picks an operation type from the session, then hands everything to handleSessionResult.
 */
package com.ld.sdk.account.ui.stackview;

import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.listener.LoginListener;
import com.ld.sdk.report.StatReporter;

class AutoLoginResultListener implements LoginListener {
    final LoginCompleteView owner;

    AutoLoginResultListener(LoginCompleteView owner) {
        this.owner = owner;
    }

    @Override
    public void callback(int code, String msg, Session session) {
        // Codes 1000 and 3002 are reported as success with no error message.
        String errorMessage = code == 1000
                || code == 3002 ? null : msg;
        StatReporter.getInstance()
                .endRequest(owner.activity, owner.loginReportId, errorMessage);

        // Zero remains for a null session or for one that has a bound phone.
        int operateType = 0;
        if (session != null) {
            if (!session.hasPhone) {
                // Sessions without a bound phone are handled as a phone-login operation.
                operateType = BaseView.OPERATE_PHONE_LOGIN;
            }
        }
        // A true return ends here; the report above has already been closed for every outcome.
        if (owner.handleSessionResult(owner.activity, operateType, code, msg,
                session, owner.listener)) {
            return;
        }
        // Any result the handler rejects sends the user back to the login page.
        owner.backToLogin();
    }
}
