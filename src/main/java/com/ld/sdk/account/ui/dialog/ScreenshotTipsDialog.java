/*
 * Reuses the gift tips layout with the cancel button hidden. The title asks for a screenshot, the
 * description lists the username and password on separate lines, and the only button dismisses the
 * dialog and then calls onContinue with the tapped view. The constructor shows the dialog itself.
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
 * Shown after a one-tap registration: the new account and password are to be kept by a screenshot
 * before the login goes on through onContinue.
 */
public class ScreenshotTipsDialog extends Dialog {

    public ScreenshotTipsDialog(Activity activity, String username, String password,
                                View.OnClickListener externalClickListener, final View.OnClickListener onContinue) {
        super(activity, ResourceUtil.getResId(activity, "style", "kkk_gift_dialog"));
        View view = LayoutInflater.from(activity).inflate(ResourceUtil.getResId(activity, "layout", "ld_gift_tips_dialog_layout"), null);
        ResourceUtil.findView(activity, "tips_cancel_btn", view).setVisibility(View.GONE);
        TextView titleView = ResourceUtil.findView(activity, "tips_title", view);
        titleView.setText("请截图保存账号密码");
        TextView descView = ResourceUtil.findView(activity, "tips_desc", view);
        // For example, username a and password b give three lines: 账号：a, 密码：b, then the reminder.
        descView.setText("账号：" + username + "\n密码：" + password + "\n请截图保存，以免遗忘");
        Button confirmBtn = ResourceUtil.findView(activity, "tips_confirm_btn", view);
        confirmBtn.setText("我已截图，进入游戏");
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the dialog is gone before the continuation runs; a null
                // onContinue would throw at the tap.
                dismiss();
                onContinue.onClick(v);
            }
        });
        // With cancel and outside touch both off, neither the back key nor a touch outside closes
        // it; only the button does.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(view);
        show();
    }
}
