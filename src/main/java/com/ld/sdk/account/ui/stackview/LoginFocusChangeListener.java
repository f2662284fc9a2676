/*
 * Forwards username focus changes to the cursor helper of the fast or the account login page,
 * whichever constructor was used.
 */
package com.ld.sdk.account.ui.stackview;

import android.view.View;

/**
 * Moves the cursor to the end of the username when its field gains or loses focus.
 */
class LoginFocusChangeListener implements View.OnFocusChangeListener {
    final FastLoginView fastPage;
    final PasswordLoginView accountPage;

    LoginFocusChangeListener(FastLoginView owner) {
        this.fastPage = owner;
        this.accountPage = null;
    }

    LoginFocusChangeListener(PasswordLoginView owner) {
        this.fastPage = null;
        this.accountPage = owner;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // hasFocus is not used. On the account page the helper leaves text shorter than 2
        // characters alone.
        if (fastPage != null) {
            fastPage.moveUsernameCursorToEnd();
        } else {
            accountPage.moveUsernameCursorToEnd();
        }
    }
}
