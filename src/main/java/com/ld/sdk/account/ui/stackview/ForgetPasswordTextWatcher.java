/*
 * Recomputes whether the reset button is enabled from the lengths of the three fields, after every
 * edit.
 */
package com.ld.sdk.account.ui.stackview;

import com.ld.sdk.account.ui.stackview.weight.MyEditText;

/**
 * The reset button is enabled only while phone, new password and code are all filled in.
 */
class ForgetPasswordTextWatcher implements MyEditText.TextWatcherListener {
    final ForgetPasswordView owner;

    ForgetPasswordTextWatcher(ForgetPasswordView owner) {
        this.owner = owner;
    }

    @Override
    public void onTextChanged(CharSequence s) {
        // The changed text s is not used; all three fields are read again, so every field's
        // watcher gives the same result. Whitespace counts as filled in.
        owner.resetButton.setEnabled(owner.phoneInput.getText().length() > 0
                && owner.passwordInput.getText().length() > 0
                && owner.codeInput.getText().length() > 0);
    }
}
