/*
 * Close button of the ID verification dialog. The tap goes through dismissDialog, the same exit
 * the submit path takes after a passed check, so only the checked flag decides what is reported.
 */
package com.ld.sdk.account.ui.dialog;

import android.view.View;

import com.ld.sdk.account.api.VerifyIdCardListener;

/**
 * Closing reports nothing itself; the dismiss listener tells the listener that no check was done.
 */
class VerifyCloseClickListener implements View.OnClickListener {

    final VerifyIdCardDialog dialog;

    final VerifyIdCardListener listener;

    VerifyCloseClickListener(VerifyIdCardDialog dialog, VerifyIdCardListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        dialog.dismissDialog();
    }
}
