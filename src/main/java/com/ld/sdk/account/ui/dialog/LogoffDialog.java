/*
 * Dialog that asks the user to confirm account logoff through phone verification. showVerify
 * builds and shows the view and wires the cancel, confirm and get-code listeners, which share this
 * dialog's context, verified flag and countdown. Every closing path here goes through
 * dismissWithResult, which hands the outcome to the caller's StatusCallback.
 */
package com.ld.sdk.account.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ld.sdk.account.AccountApiImpl;

import static com.ld.sdk.common.util.ResourceUtil.findView;
import static com.ld.sdk.common.util.ResourceUtil.getResId;

public class LogoffDialog extends Dialog {

    private StatusCallback callback;
    Context context;

    public LogoffDialog(@NonNull Context context) {
        super(context, getResId(context, "style", "kkk_gift_dialog"));
        this.context = context;
    }

    /**
     * Read by the confirm listener: while false, a click submits the code; once true, a click
     * closes the dialog reporting success.
     */
    boolean verified = false;
    int countdown = 10;

    public void showVerify(final StatusCallback callback) {
        this.callback = callback;
        View view = LayoutInflater.from(context).inflate(getResId(context, "layout", "ld_logoff_dialog_layout"), null);
        Button tips_cancel_btn = (Button) findView(context, "tips_cancel_btn", view);
        Button tips_confirm_btn = (Button) findView(context, "tips_confirm_btn", view);
        TextView tips_desc = (TextView) findView(context, "tips_desc", view);
        final View phone_verify_layout = findView(context, "phone_verify_layout", view);
        TextView phone_desc_tv = (TextView) findView(context, "phone_desc_tv", view);
        final TextView verify_code_tv = (TextView) findView(context, "verify_code_tv", view);
        TextView get_code_tv = (TextView) findView(context, "get_code_tv", view);
        // getCurSession() is dereferenced directly, so showVerify needs a current session to
        // exist.
        final String phone = AccountApiImpl.getInstance().getCurSession().mobile;
        phone_desc_tv.setText("为确保是您本人操作，请完成以下验证\n" + maskMobile(phone));
        tips_cancel_btn.setText("取消");
        tips_confirm_btn.setText("确定");
        tips_cancel_btn.setOnClickListener(new LogoffCancelListener(this));
        tips_confirm_btn.setOnClickListener(new LogoffConfirmListener(this, verify_code_tv, phone, phone_verify_layout, tips_desc, tips_confirm_btn));
        get_code_tv.setOnClickListener(new GetCodeClickListener(this, phone, get_code_tv));
        // Back or an outside touch reports false, as the cancel button does.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dismissWithResult(false);
            }
        });
        setContentView(view);
        show();
    }

    /**
     * The callback is cleared after its first call, so the status reaches the caller at most once
     * even if several closing paths run.
     */
    void dismissWithResult(boolean verified) {
        if (callback != null) {
            callback.status(verified);
            callback = null;
        }
        dismiss();
    }

    /**
     * Keeps the first three digits and everything from index 7 on, so 12345678901 becomes
     * 123****8901. A null value, or one shorter than 7 characters, throws inside the try and is
     * returned unchanged.
     */
    private String maskMobile(String mobile) {
        try {
            return mobile.substring(0, 3) + "****" + mobile.substring(7);
        } catch (Exception e) {
            e.printStackTrace();
            return mobile;
        }

    }


}
