/*
 * Adapts the login callback to PasswordLoginView.onLoginResult. The page creates one instance and
 * reuses it for every login attempt.
 */
package com.ld.sdk.account.ui.stackview;

import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.listener.LoginListener;

/**
 * Passes the result to the owner along with whatever dialog the latest login() stored.
 */
class PasswordLoginResultListener implements LoginListener {
    final PasswordLoginView owner;

    PasswordLoginResultListener(PasswordLoginView owner) {
        this.owner = owner;
    }

    @Override
    public void callback(int code, String msg, Session info) {
        // loginDialog is read when the callback runs, not when the listener was created.
        this.owner.onLoginResult(this.owner.loginDialog, code, msg, info);
    }
}
