/*
 * Two-button tips dialog for the gift flow. showTips inflates a fresh layout on every call, sets
 * the title and description, stores one GiftConfirmCallback and shows the dialog. Both buttons end
 * in complete, which passes the choice to that callback once, then dismisses.
 * showClaimedByOtherPhone builds on showTips with a single confirm button.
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
import com.ld.sdk.account.listener.ResultCallback;
import com.ld.sdk.common.util.ResourceUtil;

public class GiftClaimTipsDialog extends Dialog {

    /**
     * The pending callback: showTips replaces it on every call, and complete clears it so it fires
     * at most once.
     */
    private GiftConfirmCallback callback;

    private Context context;

    public GiftClaimTipsDialog(@NonNull Context context2) {
        super(context2, ResourceUtil.getResId(context2, "style", "kkk_gift_dialog"));
        this.context = context2;
    }


    public void showTips(boolean z, String str, String str2, GiftConfirmCallback giftConfirmCallback) {
        this.callback = giftConfirmCallback;
        View inflate = LayoutInflater.from(this.context).inflate(ResourceUtil.getResId(this.context, "layout", "ld_gift_tips_dialog_layout"), null);
        Button button = (Button)  ResourceUtil.findView(this.context, "tips_cancel_btn", inflate);
        Button button2 = (Button)  ResourceUtil.findView(this.context, "tips_confirm_btn", inflate);
        // When z is false the cancel button is hidden, so the only tap left is confirm, which
        // completes with true.
        if (z) {
            button.setText("取消");
            button2.setText("绑定手机");
            button.setOnClickListener(new CancelClickListener(this));
        } else {
            button.setVisibility(View.GONE);
            button2.setText("确定");
        }
        button2.setOnClickListener(new ConfirmClickListener(this));
        TextView textView = (TextView)  ResourceUtil.findView(this.context, "tips_title", inflate);
        TextView textView2 = (TextView)  ResourceUtil.findView(this.context, "tips_desc", inflate);
        textView.setText(str);
        textView2.setText(str2);
        setContentView(inflate);
        show();
    }

    /**
     * The pack was claimed under another phone: tells which one; the hint goes to the callback on
     * close.
     */
    public void showClaimedByOtherPhone(final String phone, final ResultCallback resultCallback) {
        showTips(false, "提示", "该礼包已由手机号 " + phone + " 绑定的账号领取", new GiftConfirmCallback() {
            @Override
            public void callback(boolean success, int code, String msg, String data) {
                // Runs on whatever outcome arrives, building the hint from the same phone shown in
                // the description.
                resultCallback.callback("请登录手机号 " + phone + " 绑定的账号复制礼包码");
            }
        });
    }

    final void complete(boolean z) {
        if (this.callback != null) {
            // The code is fixed at -1 and the message and data are empty, because this dialog has
            // no result of its own.
            this.callback.callback(z, -1, "", "");
            // Cleared before dismiss, so a second tap or a later complete reports nothing.
            this.callback = null;
        }
        dismiss();
    }
}
