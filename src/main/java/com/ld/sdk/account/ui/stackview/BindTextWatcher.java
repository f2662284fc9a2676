/*
 * Text watcher of the phone bind page. Lengths are not trimmed, so a single space counts as filled
 * in.
 */
package com.ld.sdk.account.ui.stackview;

import com.ld.sdk.account.ui.stackview.weight.MyEditText;

/**
 * The bind button is enabled only while both the phone and the code are filled in.
 */
class BindTextWatcher implements MyEditText.TextWatcherListener {
    final BindPhoneView owner;

    BindTextWatcher(BindPhoneView owner) {
        this.owner = owner;
    }

    @Override
    public void onTextChanged(CharSequence s) {
        owner.bindButton.setEnabled(owner.phoneNumberInput.getText().length() > 0
                && owner.codeInput.getText().length() > 0);
    }
}
