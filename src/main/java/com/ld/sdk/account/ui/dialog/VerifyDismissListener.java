/*
 * Reports an ID verification dialog closed without a passed check. The submit path sets checked
 * before it dismisses, so a success is never followed by a second, failed report.
 */
package com.ld.sdk.account.ui.dialog;

import android.content.DialogInterface;

import com.ld.sdk.account.api.VerifyIdCardListener;

class VerifyDismissListener implements DialogInterface.OnDismissListener {

    final VerifyIdCardDialog dialog;

    final VerifyIdCardListener listener;

    VerifyDismissListener(VerifyIdCardDialog dialog, VerifyIdCardListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (!dialog.checked && listener != null) {
            listener.callback(0, "", false);
        }
    }
}
