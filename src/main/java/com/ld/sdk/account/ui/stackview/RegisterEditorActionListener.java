package com.ld.sdk.account.ui.stackview;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Enter starts registration only on key-down, when the activity is live and the button is enabled.
 */
class RegisterEditorActionListener implements TextView.OnEditorActionListener {
    final RegisterAccountView owner;

    RegisterEditorActionListener(RegisterAccountView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                && this.owner.activity != null && !this.owner.activity.isFinishing()
                && event.getAction() == KeyEvent.ACTION_DOWN && owner.registerButton.isEnabled()) {
            this.owner.register(this.owner.activity);
        }
        // Returns false so the field still handles the key normally, such as moving to the next
        // field.
        return false;
    }
}
