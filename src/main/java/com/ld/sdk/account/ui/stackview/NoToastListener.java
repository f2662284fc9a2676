/*
 * Flips the checkbox each time the view this listener is attached to is tapped, so the label works
 * as a larger target for the box.
 */
package com.ld.sdk.account.ui.stackview;

import android.view.View;

/**
 * The "don't remind me" text toggles its checkbox.
 */
class NoToastListener implements View.OnClickListener {
    final AccountCompleteView owner;

    NoToastListener(AccountCompleteView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.noToastCheckBox.setChecked(!owner.noToastCheckBox.isChecked());
    }
}
