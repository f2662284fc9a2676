/*
 * Text listener shared by the register page's three MyEditText fields; on every change it works
 * out again whether the register button is enabled.
 */
package com.ld.sdk.account.ui.stackview;

import com.ld.sdk.account.ui.stackview.weight.MyEditText;

/**
 * The register button is enabled only while name, password and confirmation are filled in.
 */
class RegisterTextWatcher implements MyEditText.TextWatcherListener {
    final RegisterAccountView owner;

    RegisterTextWatcher(RegisterAccountView owner) {
        this.owner = owner;
    }

    @Override
    public void onTextChanged(CharSequence s) {
        // All three fields are read again each time, so it does not matter which field changed and
        // s is not needed.
        owner.registerButton.setEnabled(owner.usernameEdit.getText().length() > 0
                && owner.passwordEdit.getText().length() > 0
                && owner.confirmPasswordEdit.getText().length() > 0);
    }
}
