/*
 * Click handler that dismisses the TimeOutDialog it was given and does nothing else.
 */
package com.ld.sdk.account.ui.dialog;

import android.view.View;

class TimeOutCloseListener implements View.OnClickListener {

    final TimeOutDialog dialog;

    TimeOutCloseListener(TimeOutDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
