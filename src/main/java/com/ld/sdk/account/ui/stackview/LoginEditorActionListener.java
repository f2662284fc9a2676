/*
 * Starts a password login from the keyboard when the user presses Enter in a field of
 * PasswordLoginView.
 */
package com.ld.sdk.account.ui.stackview;

import android.view.KeyEvent;
import android.widget.TextView;

class LoginEditorActionListener implements TextView.OnEditorActionListener {
    final PasswordLoginView owner;

    LoginEditorActionListener(PasswordLoginView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only an Enter key-down with an activity still running counts; a null event or a key-up
        // does nothing, so one press logs in once.
        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                && this.owner.activity != null && !this.owner.activity.isFinishing()
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            this.owner.login(this.owner.activity);
        }
        // The key event is never consumed, whether or not a login started.
        return false;
    }
}
