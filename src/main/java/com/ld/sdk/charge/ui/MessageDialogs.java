/*
 * Shows an alert whose single confirm button dismisses it, through LdBitDialog.showAlert.
 */
package com.ld.sdk.charge.ui;

import android.app.Activity;

public class MessageDialogs {

    public static void showMessage(Activity activity, String message) {
        LdBitDialog.showAlert(activity, message);
    }
}
