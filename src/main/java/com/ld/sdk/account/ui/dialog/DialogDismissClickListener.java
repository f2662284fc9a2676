/*
 * Click handler that dismisses a TipsDialog and then calls onDismiss on an optional
 * DialogCallback. A null listener only skips the notification.
 */
package com.ld.sdk.account.ui.dialog;

import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {

    final TipsDialog dialog;

    final DialogCallback listener;

    DialogDismissClickListener(TipsDialog dialog, DialogCallback listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    public void onClick(View view) {
        this.dialog.dismiss();
        if (listener != null) {
            listener.onDismiss();
        }
    }
}
