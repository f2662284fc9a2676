/*
 * Persists the login agreement checkbox through AccountManager each time it changes, using the
 * activity of whichever login page built the listener.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.widget.CompoundButton;

import com.ld.sdk.AccountManager;

/**
 * Saves the agreement box of a login page whenever it changes.
 */
class LoginAgreementCheckListener implements CompoundButton.OnCheckedChangeListener {
    final Activity activity;

    /**
     * The two constructors differ only in the page type. Each copies the page's activity at
     * construction, so the page must have set it by then.
     */
    LoginAgreementCheckListener(FastLoginView owner) {
        this.activity = owner.activity;
    }

    LoginAgreementCheckListener(PasswordLoginView owner) {
        this.activity = owner.activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AccountManager.getInstance().saveServiceAgreement(activity, isChecked);
    }
}
