package com.ld.sdk.account.ui.stackview;

import android.view.View;

/**
 * Moves the cursor to the end of the username when its field gains or loses focus.
 */
class LoginFocusChangeListener implements View.OnFocusChangeListener {
    final LoginAccountView fastPage;
    final LoginAccountView2 accountPage;

    LoginFocusChangeListener(LoginAccountView owner) {
        this.fastPage = owner;
        this.accountPage = null;
    }

    LoginFocusChangeListener(LoginAccountView2 owner) {
        this.fastPage = null;
        this.accountPage = owner;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (fastPage != null) {
            fastPage.moveUsernameCursorToEnd();
        } else {
            accountPage.moveUsernameCursorToEnd();
        }
    }
}
