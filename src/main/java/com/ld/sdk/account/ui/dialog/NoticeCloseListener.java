/*
 * Close control of PushNoticeDialog; a tap only dismisses the dialog.
 */
package com.ld.sdk.account.ui.dialog;

import android.view.View;

class NoticeCloseListener implements View.OnClickListener {

    final PushNoticeDialog dialog;

    NoticeCloseListener(PushNoticeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
