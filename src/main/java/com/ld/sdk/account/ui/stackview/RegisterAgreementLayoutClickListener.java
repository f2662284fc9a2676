/*
 * Lets a tap anywhere on the agreement row toggle the register page's agreement checkbox.
 */
package com.ld.sdk.account.ui.stackview;

import android.view.View;

class RegisterAgreementLayoutClickListener implements View.OnClickListener {
    final RegisterAccountView owner;

    RegisterAgreementLayoutClickListener(RegisterAccountView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // setChecked fires the box's change listener, so the stored agreement state follows this
        // toggle.
        owner.agreementCheckBox.setChecked(!owner.agreementCheckBox.isChecked());
    }
}
