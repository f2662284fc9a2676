/*
 * Static factory built on the gift tips layout. create hides the cancel button, titles the dialog
 * 提示, puts the given text in the description, and hands the confirm button to
 * DialogDismissClickListener together with the callback. It returns the dialog without showing it,
 * so the caller must call show.
 */
package com.ld.sdk.account.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ld.sdk.common.util.ResourceUtil;

/**
 * One-message alert with a single confirm button; the callback runs after it closes.
 */
public class TipsDialog extends Dialog {

    /**
     * Private, so dialogs can only be made through create, which fills the layout.
     */
    private TipsDialog(Activity activity) {
        super(activity, ResourceUtil.getResId(activity, "style", "kkk_gift_dialog"));
    }

    public static TipsDialog create(Activity activity, String tips, DialogCallback callback) {
        TipsDialog dialog = new TipsDialog(activity);
        View view = LayoutInflater.from(activity).inflate(ResourceUtil.getResId(activity, "layout", "ld_gift_tips_dialog_layout"), null);
        ResourceUtil.findView(activity, "tips_cancel_btn", view).setVisibility(View.GONE);
        Button confirmBtn = ResourceUtil.findView(activity, "tips_confirm_btn", view);
        confirmBtn.setText("确定");
        confirmBtn.setOnClickListener(new DialogDismissClickListener(dialog, callback));
        TextView titleView = ResourceUtil.findView(activity, "tips_title", view);
        titleView.setText("提示");
        TextView descView = ResourceUtil.findView(activity, "tips_desc", view);
        descView.setText(tips);
        // Not cancelable, so neither the back key nor a touch outside closes it; only the confirm
        // button does.
        dialog.setCancelable(false);
        dialog.setContentView(view);
        return dialog;
    }
}
