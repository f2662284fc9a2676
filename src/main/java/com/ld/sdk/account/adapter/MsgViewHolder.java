/*
 * Looks up the views of one message-dialog page, shared by its layout, click and long-press
 * listeners.
 */
package com.ld.sdk.account.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ld.sdk.common.util.ResourceUtil;

/**
 * Views of one message page of the message dialog (ld_dialog_msg_item_layout).
 */
class MsgViewHolder {
    /**
     * msg_more_layout, made visible by MsgLayoutListener when the text overflows.
     */
    View hiddenView;
    /**
     * Its tree observer is where MsgLayoutListener is added and then removed.
     */
    View detailView;
    ImageView imageView;
    TextView contentText;
    TextView dateText;

    MsgViewHolder(MsgViewPagerAdapter adapter, View view) {
        Context context = adapter.mContext;
        hiddenView = ResourceUtil.findView(context, "msg_more_layout", view);
        detailView = ResourceUtil.findView(context, "msg_detail", view);
        imageView = (ImageView) ResourceUtil.findView(context, "msg_img", view);
        contentText = (TextView) ResourceUtil.findView(context, "msg_content", view);
        dateText = (TextView) ResourceUtil.findView(context, "msg_date", view);
    }
}
