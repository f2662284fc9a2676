/*
 * Dismisses the logout dialog without touching its quit flag, so that flag keeps its current
 * value.
 */
package com.ld.sdk.account.ui.dialog;

import android.view.View;

class LogoutCancelClickListener implements View.OnClickListener {

    final LogoutDialog dialog;

    LogoutCancelClickListener(LogoutDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
