/*
 * Eye-icon click handler that shows or hides the text of the register page's password field and
 * swaps seePwdImage to match.
 */
package com.ld.sdk.account.ui.stackview;

import android.view.View;

class RegisterPasswordVisibilityListener implements View.OnClickListener {
    final RegisterAccountView owner;

    RegisterPasswordVisibilityListener(RegisterAccountView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.passwordEdit.seePwdClick(owner.seePwdImage, false);
    }
}
