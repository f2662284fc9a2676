/*
 * Cancel button of the gift tips dialog. It completes the dialog with false, which reports to the
 * pending callback and dismisses.
 */
package com.ld.sdk.account.ui.dialog;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final GiftClaimTipsDialog dialog;

    CancelClickListener(GiftClaimTipsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.complete(false);
    }
}
