/*
 * Copies a message row's text to the clipboard on a long press and shows a short toast.
 */
package com.ld.sdk.account.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.ld.sdk.common.util.LdToastUitl;

/**
 * A long press copies the message text. It returns false, so text selection still starts.
 */
class MsgItemLongClickListener implements View.OnLongClickListener {
    final MsgListAdapter adapter;
    final AccountMsgViewHolder holder;

    MsgItemLongClickListener(MsgListAdapter adapter, AccountMsgViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        ClipboardManager clipboard = (ClipboardManager) adapter.context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The text is read from the holder at press time, so a reused row copies the message it
        // shows now; "msg" is only the clip label.
        clipboard.setPrimaryClip(ClipData.newPlainText("msg", holder.contentText.getText()));
        LdToastUitl.ToastMessage(adapter.context, "已复制");
        // Returning false leaves the event unconsumed.
        return false;
    }
}
