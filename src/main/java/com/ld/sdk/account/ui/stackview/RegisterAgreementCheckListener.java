/*
 * Checkbox listener on the register page that writes every change of the agreement box into
 * AccountManager.
 */
package com.ld.sdk.account.ui.stackview;

import android.widget.CompoundButton;

import com.ld.sdk.AccountManager;

/**
 * Keeps the register page's agreement box for restoreAgreementState.
 */
class RegisterAgreementCheckListener implements CompoundButton.OnCheckedChangeListener {
    final RegisterAccountView owner;

    RegisterAgreementCheckListener(RegisterAccountView owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // setSdkReady gets the new checked state as it is, so true means the box is ticked.
        AccountManager.getInstance().setSdkReady(isChecked);
    }
}
