/*
 * Click handler for the message image. It passes the message's link type and link to
 * ImageMsgDialog.handleLink.
 */
package com.ld.sdk.account.ui.dialog;

import android.view.View;

import com.ld.sdk.account.entry.info.AccountMsgInfo;

class ImageMsgClickListener implements View.OnClickListener {

    final ImageMsgDialog dialog;

    final AccountMsgInfo info;

    ImageMsgClickListener(ImageMsgDialog imageMsgDialog, AccountMsgInfo accountMsgInfo) {
        dialog = imageMsgDialog;
        info = accountMsgInfo;
    }

    public void onClick(View view) {
        dialog.handleLink(info.linkType, info.msgLink);
    }

}
