/*
 * Shows and closes the SDK's own dialogs. The caller keeps the handle showProgress returns and
 * later passes it to close, which dismisses it and toasts the outcome on the dialog's own context.
 * There is also a one-button alert and an exit dialog that the back key cannot cancel.
 */
package com.ld.sdk.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.ld.sdk.account.api.result.AccountApiResult;
import com.ld.sdk.account.ui.dialog.ExitGiftDialog;

public class LdDialogHelper {

    public static Dialog showProgress(Context context, String message, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        // A failed show() is only printed, and the dialog is returned either way, so the caller's
        // later close() still works on it.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    /**
     * Dismisses the progress dialog and shows the message.
     */
    public static void close(Dialog dialog, String message) {
        if (dialog == null) {
            return;
        }
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The toast runs even when dismissing failed; LdToastUitl drops a null or empty message,
        // so nothing shows then.
        LdToastUitl.ToastMessage(dialog.getContext(), message);
    }

    public static void close(Dialog dialog, AccountApiResult result) {
        // A null result gets a fixed fallback text instead of result.message.
        close(dialog, result == null ? "网络异常！" : result.message);
    }

    public static void showAlertTips(Context context, String title, String message, String button) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (title != null) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        // A null listener means the button only closes the dialog.
        builder.setPositiveButton(button, null);
        builder.show();
    }

    /**
     * The exit tips: closed only through its own buttons.
     */
    public static ExitGiftDialog showTipsOnlyNoClose(Activity activity) {
        ExitGiftDialog dialog = new ExitGiftDialog(activity);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }
}
