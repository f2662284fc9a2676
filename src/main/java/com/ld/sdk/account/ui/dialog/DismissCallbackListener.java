/*
 * When an ImageMsgDialog closes, passes that dialog's dismissResult flag to an optional
 * StatusCallback.
 */
package com.ld.sdk.account.ui.dialog;

import android.content.DialogInterface;

class DismissCallbackListener implements android.content.DialogInterface.OnDismissListener {

    final ImageMsgDialog dialog;

    final StatusCallback callback;

    DismissCallbackListener(ImageMsgDialog dismissDialog, StatusCallback statusCallback) {
        this.dialog = dismissDialog;
        this.callback = statusCallback;
    }

    public void onDismiss(DialogInterface dialogInterface) {
        if (this.callback != null) {
            // The flag is read when the dialog is dismissed, so any change made while it was open
            // is what gets reported.
            this.callback.status(this.dialog.dismissResult);
        }
    }
}
