/*
 * Builds the cashier's message dialogs from the ld_charge_ldbit_dialog layout. create, setTexts
 * and setButtons only store texts and listeners, and build reads them once to fill the views, so
 * those setters must run before build. The factory methods differ mainly in title and button
 * texts. showAlert also shows the dialog, while showCancel, showFail and showSuccess return it
 * built but not shown.
 */
package com.ld.sdk.charge.ui;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ld.sdk.common.util.ResourceUtil;

/**
 * Message dialog of the cashier: a title, a message, a confirm button and an optional cancel
 * button. Empty texts keep the ones of the layout. A button without a listener dismisses.
 */
public class LdBitDialog extends Dialog {

    private String title;
    private String message;
    private String cancelText;
    private String confirmText;
    private View.OnClickListener cancelListener;
    private View.OnClickListener confirmListener;

    LdBitDialog(Activity activity, String title, String message) {
        // The theme comes from the style resource named KKKDialog, looked up by name at runtime.
        super(activity, ResourceUtil.getResId(activity, "style", "KKKDialog"));
        this.title = title;
        this.message = message;
    }

    /**
     * Returns an unbuilt dialog; until build runs it has no content view.
     */
    public static LdBitDialog create(Activity activity, String title, String message, String confirmText, View.OnClickListener confirmListener) {
        LdBitDialog dialog = new LdBitDialog(activity, title, message);
        dialog.confirmText = confirmText;
        dialog.confirmListener = confirmListener;
        return dialog;
    }

    public static LdBitDialog showAlert(Activity activity, String message) {
        // Nothing shows on a finishing activity, yet the built dialog is still returned.
        LdBitDialog dialog = create(activity, "提示", message, "确定", null).build();
        if (!activity.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    public static Dialog showCancel(Activity activity, String message, View.OnClickListener listener) {
        // The listener goes on the confirm button; the cancel button, labelled 继续支付, only
        // dismisses because no cancel listener is set.
        LdBitDialog dialog = create(activity, "取消支付", message, "确定", listener);
        dialog.setTexts("继续支付", "确定");
        return dialog.build();
    }

    public static Dialog showFail(Activity activity, String message, View.OnClickListener listener) {
        return create(activity, "支付失败", message, "确定", listener).build();
    }

    public static Dialog showSuccess(Activity activity, String message, View.OnClickListener listener) {
        return create(activity, "支付成功", message, "确定", listener).build();
    }

    public void setTexts(String cancelText, String confirmText) {
        this.cancelText = cancelText;
        this.confirmText = confirmText;
    }

    public void setButtons(View.OnClickListener cancelListener, View.OnClickListener confirmListener) {
        this.cancelListener = cancelListener;
        this.confirmListener = confirmListener;
    }

    /**
     * The cancel button shows when a cancel text or listener was given.
     */
    public LdBitDialog build() {
        // Neither the back key nor an outside touch closes the dialog; only the buttons do.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(getContext()).inflate(ResourceUtil.getResId(getContext(), "layout", "ld_charge_ldbit_dialog"), null);
        TextView titleView = (TextView) ResourceUtil.findView(getContext(), "ldbit_dialog_title", view);
        TextView messageView = (TextView) ResourceUtil.findView(getContext(), "ldbit_dialog_message", view);
        TextView cancelButton = (TextView) ResourceUtil.findView(getContext(), "ldbit_dialog_cancel", view);
        TextView confirmButton = (TextView) ResourceUtil.findView(getContext(), "ldbit_dialog_confirm", view);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        messageView.setText(message);
        View.OnClickListener dismissListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        // An empty cancel text still counts as given: the button shows, keeping the layout's own
        // label.
        if (cancelText == null && cancelListener == null) {
            cancelButton.setVisibility(View.GONE);
        } else {
            cancelButton.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(cancelText)) {
                cancelButton.setText(cancelText);
            }
            // A given listener replaces the dismissal, so it has to dismiss the dialog itself, as
            // WeChatH5PayDialog does.
            cancelButton.setOnClickListener(cancelListener != null ? cancelListener : dismissListener);
        }
        if (!TextUtils.isEmpty(confirmText)) {
            confirmButton.setText(confirmText);
        }
        confirmButton.setOnClickListener(confirmListener != null ? confirmListener : dismissListener);
        // Each build inflates a fresh view and replaces the previous content.
        setContentView(view);
        return this;
    }
}
