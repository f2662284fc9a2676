/*
 * Dismiss listener that hands the ImageMsgDialog's dismissResult to the StatusCallback given to
 * show. With a null callback the dismissal is simply not reported.
 */
package com.ld.sdk.account.ui.dialog;

import android.content.DialogInterface;

class ImageMsgDismissListener implements android.content.DialogInterface.OnDismissListener {

    final ImageMsgDialog dialog;

    final StatusCallback callback;

    ImageMsgDismissListener(ImageMsgDialog imageMsgDialog, StatusCallback statusCallback) {
        dialog = imageMsgDialog;
        callback = statusCallback;
    }

    public void onDismiss(DialogInterface dialogInterface) {
        if (callback != null) {
            // dismissResult is read at dismissal time, not when the listener is built.
            callback.status(dialog.dismissResult);
        }
    }

}
