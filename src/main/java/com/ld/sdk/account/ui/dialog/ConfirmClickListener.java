package com.ld.sdk.account.ui.dialog;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {

    final GiftTipsDialog2 dialog;

    ConfirmClickListener(GiftTipsDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.complete(true);
    }
}
