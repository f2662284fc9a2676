/*
 * Eye-icon click handler that shows or hides the text of the register page's confirm-password
 * field.
 */
package com.ld.sdk.account.ui.stackview;

import android.view.View;

class RegisterConfirmVisibilityListener implements View.OnClickListener {
    final RegisterAccountView owner;

    RegisterConfirmVisibilityListener(RegisterAccountView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // false asks for a toggle, not a forced hide.
        owner.confirmPasswordEdit.seePwdClick(owner.confirmSeePwdImage, false);
    }
}
