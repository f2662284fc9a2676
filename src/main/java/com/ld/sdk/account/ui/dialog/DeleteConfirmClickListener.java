/*
 * Confirm button of the delete-account dialog. It dismisses the dialog, then reports true to the
 * callback given at construction, if there is one.
 */
package com.ld.sdk.account.ui.dialog;

import android.view.View;

class DeleteConfirmClickListener implements View.OnClickListener {

    final DeleteAccountDialog dialog;

    final DeleteCallback callback;

    DeleteConfirmClickListener(DeleteAccountDialog dialog, DeleteCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        if (callback != null) {
            callback.callback(true);
        }
    }
}
