/*
 * Close button of the unbind confirmation: a tap reports a negative result through onResult, with
 * no difference from the cancel button.
 */
package com.ld.sdk.account.ui.dialog;

import android.view.View;

class UnbindCloseClickListener implements View.OnClickListener {

    final UnbindConfirmDialog dialog;

    UnbindCloseClickListener(UnbindConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.onResult(false);
    }
}
