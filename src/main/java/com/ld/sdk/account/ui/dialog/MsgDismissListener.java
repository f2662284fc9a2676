/*
 * Passes the message dialog's isSuccess flag to the caller's StatusCallback each time that dialog
 * is dismissed, skipping a null callback.
 */
package com.ld.sdk.account.ui.dialog;

import android.content.DialogInterface;

class MsgDismissListener implements DialogInterface.OnDismissListener {

    final MsgDialog dialog;
    final StatusCallback callback;

    MsgDismissListener(MsgDialog dialog, StatusCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (callback != null) {
            callback.status(dialog.isSuccess);
        }
    }
}
