/*
 * Forwards the message adapter's action click to MsgDialog.close, so an action inside a list item
 * closes the dialog.
 */
package com.ld.sdk.account.ui.dialog;

import com.ld.sdk.account.adapter.OnActionClickListener;

class MsgAdapterListener implements OnActionClickListener {

    final MsgDialog dialog;

    MsgAdapterListener(MsgDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onActionClick() {
        dialog.close();
    }
}
