/*
 * Confirm button of the gift tips dialog. It completes the dialog with true, which reports to the
 * pending callback and dismisses.
 */
package com.ld.sdk.account.ui.dialog;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {

    final GiftClaimTipsDialog dialog;

    ConfirmClickListener(GiftClaimTipsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.complete(true);
    }
}
