/*
 * Click handler for a message row that follows that message's link.
 */
package com.ld.sdk.account.adapter;

import android.view.View;

import com.ld.sdk.account.entry.info.AccountMsgInfo;

/**
 * Follows a message row's link, from its text or its detail button.
 */
class MsgItemClickListener implements View.OnClickListener {
    final MsgListAdapter adapter;
    final AccountMsgInfo info;

    MsgItemClickListener(MsgListAdapter adapter, AccountMsgInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        // The link type and link are passed unchanged to the list adapter's jumpTo, which decides
        // where to go.
        adapter.jumpTo(info.linkType, info.msgLink);
    }
}
