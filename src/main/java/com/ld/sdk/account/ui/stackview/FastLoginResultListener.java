/*
 * One-shot login listener of the username login page; every result is forwarded to onLoginResult.
 */
package com.ld.sdk.account.ui.stackview;

import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.listener.LoginListener;

/**
 * Reads progressDialog when the result arrives, not when this listener is built, so the dialog
 * from the latest doLogin is dismissed.
 */
class FastLoginResultListener implements LoginListener {
    final FastLoginView owner;

    FastLoginResultListener(FastLoginView owner) {
        this.owner = owner;
    }

    @Override
    public void callback(int code, String message, Session session) {
        // The dialog can be null for a login started elsewhere, and onLoginResult accepts that.
        this.owner.onLoginResult(this.owner.progressDialog, code, message, session);
    }
}
