package com.ld.sdk.account.ui.dialog;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final GiftTipsDialog2 dialog;

    CancelClickListener(GiftTipsDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.complete(false);
    }
}
