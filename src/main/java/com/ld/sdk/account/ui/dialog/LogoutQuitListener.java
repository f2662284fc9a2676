/*
 * Quit button of LogoutDialog that sets the dialog's quit flag to true and then dismisses it.
 */
package com.ld.sdk.account.ui.dialog;

import android.view.View;

/**
 * Marks the choice before dismissing, so the dismiss listener reports quit.
 */
class LogoutQuitListener implements View.OnClickListener {

    final LogoutDialog dialog;

    LogoutQuitListener(LogoutDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.quit = true;
        dialog.dismiss();
    }
}
