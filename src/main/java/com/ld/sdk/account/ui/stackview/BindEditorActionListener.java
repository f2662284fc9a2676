/*
 * Editor action handler of the phone bind page, following the same rule as the bind button.
 */
package com.ld.sdk.account.ui.stackview;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Enter pressed down binds the phone once the bind button is enabled.
 */
class BindEditorActionListener implements TextView.OnEditorActionListener {
    final BindPhoneView owner;

    BindEditorActionListener(BindPhoneView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only a real key event counts, so IME actions with a null event are ignored. Returning
        // false leaves the key to the field as well.
        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                && event.getAction() == KeyEvent.ACTION_DOWN && owner.bindButton.isEnabled()) {
            owner.submitBind();
        }
        return false;
    }
}
