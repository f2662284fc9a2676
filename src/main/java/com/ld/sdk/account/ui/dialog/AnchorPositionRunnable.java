/*
 * Runnable that reaches the dialog through its AnchorLayoutListener and makes the dialog's content
 * view visible.
 */
package com.ld.sdk.account.ui.dialog;

import android.view.View;

/**
 * Shows the content once the window sits at its final place.
 */
class AnchorPositionRunnable implements Runnable {

    final AnchorLayoutListener listener;

    AnchorPositionRunnable(AnchorLayoutListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.dialog.contentView.setVisibility(View.VISIBLE);
    }
}
