/*
 * Editor action handler attached to both the username and password fields of the username login
 * page.
 */
package com.ld.sdk.account.ui.stackview;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Starts a login when Enter is pressed down in either field.
 */
class FastLoginEnterKeyListener implements TextView.OnEditorActionListener {
    final FastLoginView owner;

    FastLoginEnterKeyListener(FastLoginView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Enter key pressed down starts the login
        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && this.owner.activity != null && !this.owner.activity.isFinishing() && event.getAction() == KeyEvent.ACTION_DOWN) {
            // A finishing activity is skipped here, and doLogin's own guard drops the key while a
            // login is in flight. Returning false leaves the key to the field.
            this.owner.doLogin(this.owner.activity);
        }
        return false;
    }
}
