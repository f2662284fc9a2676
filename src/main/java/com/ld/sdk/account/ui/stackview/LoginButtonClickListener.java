package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.view.View;

/**
 * Login button of the fast page or of the account page.
 */
class LoginButtonClickListener implements View.OnClickListener {
    final LoginAccountView fastPage;
    final LoginAccountView2 accountPage;
    final Activity activity;

    LoginButtonClickListener(LoginAccountView owner, Activity activity) {
        this.fastPage = owner;
        this.accountPage = null;
        this.activity = activity;
    }

    LoginButtonClickListener(LoginAccountView2 owner, Activity activity) {
        this.fastPage = null;
        this.accountPage = owner;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (fastPage != null) {
            fastPage.doLogin(activity);
        } else {
            accountPage.login(activity);
        }
    }
}
