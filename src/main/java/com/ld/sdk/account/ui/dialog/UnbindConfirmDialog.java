/*
 * Asks the user to confirm unbinding a WX or QQ login: showUnbindDialog stores the callback, fills
 * the button and prompt text, and gives the cancel, confirm and close listeners this dialog, with
 * the confirm listener also receiving the type. onResult, reachable from listeners in this
 * package, delivers the outcome once and dismisses the dialog.
 */
package com.ld.sdk.account.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ld.sdk.account.api.GiftConfirmCallback;
import com.ld.sdk.common.util.ResourceUtil;

public class UnbindConfirmDialog extends Dialog {

    Context context;
    private GiftConfirmCallback callback;

    public UnbindConfirmDialog(@NonNull Context context) {
        super(context, ResourceUtil.getResourceId(context, "style", "kkk_gift_dialog"));
        this.context = context;
    }

    /**
     * type must be non-null; values other than "WX" or "QQ" leave the prompt with the text from
     * the layout.
     */
    public void showUnbindDialog(String type, GiftConfirmCallback callback) {
        this.callback = callback;
        View convertView = LayoutInflater.from(context).inflate(ResourceUtil.getResourceId(context, "layout", "ld_un_bind_qq_wx_dialog_layout"), null);
        Button tipsCancelBtn = (Button) ResourceUtil.findView(context, "tips_cancel_btn", convertView);
        Button tipsConfirmBtn = (Button) ResourceUtil.findView(context, "tips_confirm_btn", convertView);
        TextView descTv = (TextView) ResourceUtil.findView(context, "tips_desc", convertView);
        tipsCancelBtn.setText("取消");
        tipsConfirmBtn.setText("确认");
        if (type.equals("WX")) {
            descTv.setText("是否解除微信绑定账号");
        } else if (type.equals("QQ")) {
            descTv.setText("是否解除QQ绑定账号");
        }
        tipsCancelBtn.setOnClickListener(new UnbindCancelClickListener(this));
        tipsConfirmBtn.setOnClickListener(new UnbindConfirmClickListener(this, type));
        View closeImg = ResourceUtil.findView(context, "dialog_close", convertView);
        closeImg.setOnClickListener(new UnbindCloseClickListener(this));
        setContentView(convertView);
        show();
    }

    /**
     * The callback is nulled after its call, so a later call such as a close after a confirm only
     * dismisses; the code and strings passed are always -1 and empty.
     */
    final void onResult(boolean success) {
        if (callback != null) {
            callback.callback(success, -1, "", "");
            callback = null;
        }
        dismiss();
    }
}
