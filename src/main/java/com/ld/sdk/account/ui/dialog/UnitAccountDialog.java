/*
 * Builds its warning from the shared tips layout, filling that layout's title, text and two
 * buttons by hand. It then chains into the SMS check of LogoffDialog and, only on a passed check,
 * into the server request.
 */
package com.ld.sdk.account.ui.dialog;

import com.ld.sdk.UserCenterPopupWindow;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.AccountMgr;
import com.ld.sdk.account.listener.RequestListener;
import com.ld.sdk.common.util.LdToastUitl;
import com.ld.sdk.common.util.ResourceUtil;

/**
 * Account cancellation: a warning, then the SMS check of LogoffDialog, then the cancel request.
 * On success the user centre is closed (code 1123 through its click listener) and the game is told
 * with logout code 3.
 */
public class UnitAccountDialog extends Dialog {

    /**
     * Kept for inflating the layout and, later inside callbacks, for toasts, the verification
     * dialog and the throwaway view.
     */
    private Context context;

    public UnitAccountDialog(Context context) {
        super(context, ResourceUtil.getResId(context, "style", "kkk_gift_dialog"));
        this.context = context;
    }

    /**
     * popupClick is the user centre's click listener; it is invoked only after the server confirms
     * the cancellation, never on cancel, on a failed check or on a server error.
     */
    public void showUnitAccountDialog(final View.OnClickListener popupClick) {
        View view = LayoutInflater.from(context).inflate(ResourceUtil.getResId(context, "layout", "ld_gift_tips_dialog_layout"), null);
        TextView titleView = ResourceUtil.findView(context, "tips_title", view);
        titleView.setText("注销账号");
        TextView descView = ResourceUtil.findView(context, "tips_desc", view);
        descView.setText("注销后，账号的游戏数据、充值记录及礼包等将被清除且无法恢复，确定继续注销？");
        Button cancelBtn = ResourceUtil.findView(context, "tips_cancel_btn", view);
        cancelBtn.setText("取消");
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Button confirmBtn = ResourceUtil.findView(context, "tips_confirm_btn", view);
        confirmBtn.setText("继续注销");
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This warning is dismissed before verification opens, so only one dialog is on
                // screen at a time; a failed or abandoned check leaves nothing open and sends no
                // request.
                dismiss();
                new LogoffDialog(context).showVerify(new StatusCallback() {
                    @Override
                    public void status(boolean success) {
                        if (success) {
                            cancelAccount(popupClick);
                        }
                    }
                });
            }
        });
        setContentView(view);
        show();
    }

    /**
     * Any code other than 1000 shows the server's message and stops, so the user centre stays open
     * and the game is not told of a logout.
     */
    final void cancelAccount(final View.OnClickListener popupClick) {
        AccountMgr.getInstance().tovoidUser(new RequestListener() {
            @Override
            public void callback(int code, String message) {
                if (code != 1000) {
                    LdToastUitl.ToastMessage(context, message);
                    return;
                }
                LdToastUitl.ToastMessage(context, "账号已注销");
                // A throwaway view carries the close tag, so the user centre's listener, which
                // switches on the tag, closes its window as if one of its own buttons were tapped.
                View v = new View(context);
                v.setTag(UserCenterPopupWindow.OPERATE_JUMP_CLOSE_POPWINDOW);
                popupClick.onClick(v);
                // Reached only on the success path, after the user centre has been asked to close.
                AccountApiImpl.getInstance().logoutPage(3);
            }
        });
    }
}
