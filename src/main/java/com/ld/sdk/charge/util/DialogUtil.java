/*
 * Builds LoadingDialogs whose animation starts at creation and stops on dismiss. showProgress and
 * its two aliases also show the dialog.
 */
package com.ld.sdk.charge.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

/**
 * Loading dialogs of the cashier, on LoadingDialog.
 */
public class DialogUtil {

    /**
     * Not shown yet.
     */
    public static Dialog createLoadingDialog(Activity activity, String message, boolean cancelable) {
        final LoadingDialog dialog = new LoadingDialog(activity);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        // Outside touches never close it; cancelable governs only the back key.
        dialog.setCanceledOnTouchOutside(false);
        // A Dialog keeps one dismiss listener, so a caller that sets its own replaces this one,
        // and the loading then no longer stops on dismiss.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                dialog.stopLoading();
            }
        });
        dialog.startLoading();
        return dialog;
    }

    public static Dialog createProgressDialog(Activity activity, String message, boolean cancelable) {
        // Shows the dialog as well, the same as showProgress.
        return showProgress(activity, message, cancelable);
    }

    public static Dialog createDialog(Activity activity, String message, boolean cancelable) {
        return showProgress(activity, message, cancelable);
    }

    public static Dialog showProgress(Activity activity, String message, boolean cancelable) {
        Dialog dialog = createLoadingDialog(activity, message, cancelable);
        // On a finishing activity the dialog is returned without being shown.
        if (!activity.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }
}
