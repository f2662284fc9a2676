/*
 * Shows a message with confirm and cancel buttons, an optional never-remind checkbox and an
 * optional cancel area. The setters work before or after setupView: each stores its value in a
 * field and applies it to the view only when that view exists. initView replays the stored values
 * once setupView has found the views. Confirm dismisses the dialog and then calls the caller's
 * listener; cancel and close only dismiss it.
 */
package com.cyvilin.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public class MessageTipsDialog extends BaseDialog implements View.OnClickListener {

    private TextView tvContent;
    private CheckBox cbNeverReminder;
    private View layoutCancel;
    private Button btnCancel;
    private Button btnConfirm;
    private boolean showCheckBox = false;
    private boolean isChecked = false;
    private boolean showBtnCancel = true;
    private View btnClose;
    private String content;
    private String title;
    private String confirmText;
    private String cancelText;
    private View.OnClickListener confirmClickListener;

    /**
     * Any title, content or button text that is null or empty keeps the layout's default; the
     * two-argument constructor passes null for all four.
     */
    public MessageTipsDialog(@NonNull Context context, String title, String content, String confirmText, String cancelText) {
        super(context);
        this.title = title;
        this.content = content;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
    }

    public MessageTipsDialog(@NonNull Context context) {
        this(context, null, null, null, null);
    }

    @Override
    protected ViewGroup.LayoutParams getDefaultLayoutParams() {
        return new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected int getContentLayoutId() {
        return loadLayout(getSDKTheme().messageTipsLayout());
    }

    @Override
    protected void setupView(View decorView) {
        // This default title is replaced in initView when a non-empty title was passed in.
        setTitleText(getString("fs_tip_title_text"));
        tvContent = (TextView) decorView.findViewById(loadId("tv_msg_tip_content"));
        cbNeverReminder = (CheckBox) decorView.findViewById(loadId("cb_never_reminder"));
        layoutCancel = decorView.findViewById(loadId("ll_msg_tip_cancel"));
        btnCancel = (Button) decorView.findViewById(loadId("btn_msg_tip_cancel"));
        btnConfirm = (Button) decorView.findViewById(loadId("btn_msg_tip_confirm"));
        btnCancel.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);

        btnClose = getCloseButton(decorView, ViewGroup.LayoutParams.WRAP_CONTENT);
        btnClose.setOnClickListener(this);

        initView();
    }

    private void initView() {
        // Replays values set before the views existed; by default the checkbox is hidden and
        // unchecked and the cancel area is shown.
        showCheckBox(showCheckBox);
        setChecked(isChecked);
        showButtonCancel(showBtnCancel);
        if (!TextUtils.isEmpty(title)) {
            setTitleText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            tvContent.setText(content);
        }
        if (!TextUtils.isEmpty(confirmText)) {
            btnConfirm.setText(confirmText);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            btnCancel.setText(cancelText);
        }
    }

    public void showCheckBox(boolean show) {
        showCheckBox = show;
        if (cbNeverReminder != null) {
            if (show) {
                cbNeverReminder.setVisibility(View.VISIBLE);
            } else {
                cbNeverReminder.setVisibility(View.GONE);
            }
        }
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
        if (cbNeverReminder == null) {
            return;
        }
        cbNeverReminder.setChecked(checked);
    }

    /**
     * Before setup it returns the stored flag; afterwards it reads the checkbox itself, so taps by
     * the user are reflected.
     */
    public boolean isChecked() {
        if (cbNeverReminder == null) {
            return isChecked;
        }
        return cbNeverReminder.isChecked();
    }

    public void setConfirmClickListener(View.OnClickListener confirmClickListener) {
        this.confirmClickListener = confirmClickListener;
    }

    public void showButtonCancel(boolean show) {
        showBtnCancel = show;
        if (layoutCancel != null) {
            if (show) {
                layoutCancel.setVisibility(View.VISIBLE);
            } else {
                layoutCancel.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The close button acts like cancel: it dismisses without calling the confirm listener.
        if (v == btnCancel || v == btnClose) {
            dismiss();
        } else if (v == btnConfirm) {
            // The listener runs after dismissal and receives the confirm button as its view.
            dismiss();
            if (confirmClickListener != null) {
                confirmClickListener.onClick(v);
            }
        }
    }
}
