/*
 * Shows a pushed message as a dialog. showNotice inflates ld_notice_dialog_layout and copies the
 * title and content from the event's message body. It has Picasso load the body's image URL, wires
 * the image and close controls to listeners that dismiss, then sets the view at wrap-content size
 * and shows it. Every call builds a new view, so a second call replaces the content.
 */
package com.ld.sdk.account.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinonex.net.service.event.PushMsgEvent;
import com.squareup.picasso.Picasso;

import static com.ld.sdk.common.util.ResourceUtil.findView;
import static com.ld.sdk.common.util.ResourceUtil.getResId;

/**
 * Dialog for a pushed notice: title, text and an image whose click is handled by
 * NoticeImageClickListener.
 */
public class PushNoticeDialog extends Dialog {

    /**
     * Used for inflation and resource lookups in showNotice.
     */
    Context context;

    public PushNoticeDialog(@NonNull Context context) {
        super(context, getResId(context, "style", "package_code_dialog_shadow"));
        this.context = context;
    }

    /**
     * Assumes the event has a message body; a null body throws before the dialog is shown.
     */
    public void showNotice(final PushMsgEvent e) {
        View view = LayoutInflater.from(context).inflate(getResId(context, "layout", "ld_notice_dialog_layout"), null);
        TextView notice_title = (TextView) findView(context, "notice_title", view);
        TextView notice_desc = (TextView) findView(context, "notice_desc", view);
        ImageView notice_img = (ImageView) findView(context, "notice_img", view);
        notice_title.setText(e.getMsgbody().getTitle());
        notice_desc.setText(e.getMsgbody().getContent());
        // The image loads asynchronously, so the dialog can show before it arrives; without a URL
        // the view stays empty.
        Picasso.with(context).load(e.getMsgbody().getImgurl()).into(notice_img);
        notice_img.setOnClickListener(new NoticeImageClickListener(this, e));

        // The close control uses its own listener, not the back key, which keeps its default.
        findView(context, "dialog_close", view).setOnClickListener(new NoticeCloseListener(this));
        // Wrap-content params let the window size itself to the layout rather than to the style's
        // default width.
        setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // The dialog shows itself here, so callers only construct it and call showNotice, on the
        // UI thread as Dialog requires.
        show();
    }

}
