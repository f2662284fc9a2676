/*
 * Cancel-button handler for the logoff verification dialog: it closes the dialog and reports false
 * to the caller's status callback.
 */
package com.ld.sdk.account.ui.dialog;

import android.view.View;

class LogoffCancelListener implements View.OnClickListener {

    final LogoffDialog dialog;

    LogoffCancelListener(LogoffDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismissWithResult(false);
    }
}
