/*
 * Close button of ExitGiftDialog. It dismisses the dialog, then notifies closeListener if one was
 * set, the same ending as the download path.
 */
package com.ld.sdk.account.ui.dialog;

import android.view.View;

class TipsCloseClickListener implements View.OnClickListener {

    final ExitGiftDialog dialog;

    TipsCloseClickListener(ExitGiftDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        if (dialog.closeListener != null) {
            dialog.closeListener.onClose();
        }
    }
}
