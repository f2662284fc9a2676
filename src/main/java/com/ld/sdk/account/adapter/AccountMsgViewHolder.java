/*
 * Looks up a message row's image, text, date and detail views once, so the list adapter can reuse
 * them.
 */
package com.ld.sdk.account.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ld.sdk.common.util.ResourceUtil;

/**
 * Views of one message row (ld_account_msg_item_layout).
 */
class AccountMsgViewHolder {
    ImageView imageView;
    TextView contentText;
    TextView dateText;
    View detailView;

    /**
     * Reads the adapter's context, so MsgListAdapter must have its context set before any row is
     * built.
     */
    AccountMsgViewHolder(MsgListAdapter adapter, View view) {
        Context context = adapter.context;
        imageView = (ImageView) ResourceUtil.findView(context, "msg_img", view);
        contentText = (TextView) ResourceUtil.findView(context, "msg_content", view);
        dateText = (TextView) ResourceUtil.findView(context, "msg_date", view);
        detailView = ResourceUtil.findView(context, "msg_detail", view);
    }
}
