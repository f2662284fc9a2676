/*
 * Sends a login button tap to the page that built the listener. Each constructor sets exactly one
 * of the two page fields. onClick tests the fast page first.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.view.View;

/**
 * Login button of the fast page or of the account page.
 */
class LoginButtonClickListener implements View.OnClickListener {
    final FastLoginView fastPage;
    final PasswordLoginView accountPage;
    final Activity activity;

    /**
     * The activity is stored here and passed to the page on each tap.
     */
    LoginButtonClickListener(FastLoginView owner, Activity activity) {
        this.fastPage = owner;
        this.accountPage = null;
        this.activity = activity;
    }

    LoginButtonClickListener(PasswordLoginView owner, Activity activity) {
        this.fastPage = null;
        this.accountPage = owner;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A null fast page means the account page constructor ran, so accountPage is non-null
        // here.
        if (fastPage != null) {
            // The fast page's entry point is doLogin, and the account page's is login.
            fastPage.doLogin(activity);
        } else {
            accountPage.login(activity);
        }
    }
}
