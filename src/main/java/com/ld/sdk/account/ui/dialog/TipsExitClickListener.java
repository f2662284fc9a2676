/*
 * Exit button of the gift tips dialog: it closes the dialog first, then calls onExit on each of
 * the two exit listeners that is set, exit listener before gift listener.
 */
package com.ld.sdk.account.ui.dialog;

import android.view.View;

class TipsExitClickListener implements View.OnClickListener {

    final ExitGiftDialog dialog;

    TipsExitClickListener(ExitGiftDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        if (dialog.exitListener != null) {
            dialog.exitListener.onExit();
        }
        if (dialog.giftListener != null) {
            dialog.giftListener.onExit();
        }
    }
}
