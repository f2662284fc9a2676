/*
 * Cancel button of the unbind confirmation: a tap reports a negative result through the dialog's
 * onResult, just as the close button does.
 */
package com.ld.sdk.account.ui.dialog;

import android.view.View;

class UnbindCancelClickListener implements View.OnClickListener {

    final UnbindConfirmDialog dialog;

    UnbindCancelClickListener(UnbindConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.onResult(false);
    }
}
