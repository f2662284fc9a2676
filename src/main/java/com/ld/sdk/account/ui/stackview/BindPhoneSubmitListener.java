/*
 * Bind button handler; the Enter key on the bind page reaches the same submitBind.
 */
package com.ld.sdk.account.ui.stackview;

import android.view.View;

class BindPhoneSubmitListener implements View.OnClickListener {
    final BindPhoneView owner;

    BindPhoneSubmitListener(BindPhoneView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.submitBind();
    }
}
