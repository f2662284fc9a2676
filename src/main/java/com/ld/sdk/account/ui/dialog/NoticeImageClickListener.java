/*
 * Image click handler for PushNoticeDialog, built with the dialog and its PushMsgEvent; a tap
 * dismisses the dialog.
 */
package com.ld.sdk.account.ui.dialog;

import android.view.View;

import com.brinonex.net.service.event.PushMsgEvent;

/**
 * The pushed notice carries no link, so tapping its image only closes it.
 */
class NoticeImageClickListener implements View.OnClickListener {

    final PushNoticeDialog dialog;

    final PushMsgEvent event;

    NoticeImageClickListener(PushNoticeDialog dialog, PushMsgEvent event) {
        this.dialog = dialog;
        this.event = event;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
