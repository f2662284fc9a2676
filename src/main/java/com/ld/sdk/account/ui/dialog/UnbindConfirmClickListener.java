/*
 * Confirm button of the unbind confirmation: a tap passes true to the dialog's onResult, unlike
 * the cancel and close buttons, which pass false.
 */
package com.ld.sdk.account.ui.dialog;

import android.view.View;

class UnbindConfirmClickListener implements View.OnClickListener {

    final UnbindConfirmDialog dialog;

    final String type;

    UnbindConfirmClickListener(UnbindConfirmDialog dialog, String type) {
        this.dialog = dialog;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        dialog.onResult(true);
    }
}
