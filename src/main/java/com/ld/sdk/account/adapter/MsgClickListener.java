/*
 * Click handler for a message page that follows that message's link.
 */
package com.ld.sdk.account.adapter;

import android.view.View;

import com.ld.sdk.account.entry.info.AccountMsgInfo;

/**
 * Follows the link of a message page in the message dialog.
 */
class MsgClickListener implements View.OnClickListener {
    final MsgViewPagerAdapter adapter;
    final AccountMsgInfo info;

    MsgClickListener(MsgViewPagerAdapter adapter, AccountMsgInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        // The link type and link are handed on unchanged; clickJump alone decides how the link is
        // followed.
        adapter.clickJump(info.linkType, info.msgLink);
    }
}
