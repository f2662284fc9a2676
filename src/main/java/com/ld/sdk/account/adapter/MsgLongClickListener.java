/*
 * Copies a message page's text to the clipboard on a long press and shows a short toast.
 */
package com.ld.sdk.account.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.ld.sdk.common.util.LdToastUitl;

/**
 * A long press copies the text of a message page. It returns false, so text selection still
 * starts.
 */
class MsgLongClickListener implements View.OnLongClickListener {
    final MsgViewPagerAdapter adapter;
    final MsgViewHolder holder;

    MsgLongClickListener(MsgViewPagerAdapter adapter, MsgViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        // Uses the pager adapter's mContext both for the clipboard service and for the toast.
        ClipboardManager clipboard = (ClipboardManager) adapter.mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("msg", holder.contentText.getText()));
        LdToastUitl.ToastMessage(adapter.mContext, "已复制");
        return false;
    }
}
