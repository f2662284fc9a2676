/*
 * Lets the keyboard's Enter key submit the reset form, using the reset button's enabled state as
 * the check that the form is complete.
 */
package com.ld.sdk.account.ui.stackview;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Enter pressed down resets the password once the reset button is enabled.
 */
class ForgetPasswordEditorActionListener implements TextView.OnEditorActionListener {
    final ForgetPasswordView owner;

    ForgetPasswordEditorActionListener(ForgetPasswordView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the key-down event counts, so one Enter press gives one reset. Editor actions that
        // arrive without a KeyEvent are ignored.
        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                && event.getAction() == KeyEvent.ACTION_DOWN && owner.resetButton.isEnabled()) {
            owner.resetPassword();
        }
        // Returning false leaves the event unconsumed, so the editor's default handling still
        // runs.
        return false;
    }
}
