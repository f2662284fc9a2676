/*
 * Starts registration when the register button is tapped, using the view's stored activity.
 */
package com.ld.sdk.account.ui.stackview;

import android.view.View;

class RegisterButtonClickListener implements View.OnClickListener {
    final RegisterAccountView owner;

    RegisterButtonClickListener(RegisterAccountView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.register(this.owner.activity);
    }
}
