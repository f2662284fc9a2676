/*
 * Guides password recovery by phone in two steps: request a verification code for the entered
 * number, then submit the number with the received code. onClick dispatches by comparing the
 * clicked view to the stored widgets, and both steps leave as sendAction calls carrying a Bundle.
 * Replies arrive in notifyDataChanged under the same action codes. A 60-second CountDownTimer
 * keeps the code button disabled while waiting; it is cancelled on dismiss and when a code request
 * fails.
 */
package com.cyvilin.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvilin.common.StringUtils;
import com.cyvilin.common.ToastUtils;
import com.cyvilin.game.sdk.base.ActionCode;
import com.cyvilin.http.HttpResult;

public class FindPasswordDialog extends BaseDialog implements View.OnClickListener {

    private ImageView btnBack;
    private View viewCustomer;
    private EditText etPhone;
    private EditText etCode;
    private Button btnConfirm;
    private TextView btnCode;

    public FindPasswordDialog(Context context) {
        super(context);
    }

    @Override
    protected int getContentLayoutId() {
        return loadLayout(getSDKTheme().findPwdLayout());
    }

    @Override
    protected void setupView(View decorView) {
        setTitleText(loadString("fs_title_find_pwd_text"));
        viewCustomer = decorView.findViewById(loadId("ll_online_service_forgetpwd"));
        etPhone = (EditText) decorView.findViewById(loadId("et_forgetpwd_phone_dialog"));
        etCode = (EditText) decorView.findViewById(loadId("et_code_forgetpwd_dialog"));
        // The back arrow is the dialog's left title button, whose id comes from BaseDialog.
        btnBack = (ImageView) decorView.findViewById(getLeftButtonId());
        btnCode = (TextView) decorView.findViewById(loadId("tv_getcode_forgetpwd_dialog"));
        btnConfirm = (Button) decorView.findViewById(loadId("btn_account_forgetpwd_log_dialog"));

        viewCustomer.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        btnCode.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        applyDialogCompat();
    }

    @Override
    public void onClick(View view) {
        // The customer-service and back clicks are handled first and return, because they need no
        // phone input.
        if (view == viewCustomer) {
            showCustomerDialog();
            return;
        }

        if (view == btnBack) {
            dismiss();
            return;
        }

        // Read and trimmed once for both branches; an input of only spaces becomes empty and fails
        // checkPhone.
        String phone = etPhone.getText().toString().trim();

        if (view == btnCode) {
            if (!checkPhone(phone)) {
                return;
            }

            // The countdown starts and the button is disabled before the request goes out, so a
            // second tap cannot send another request; the button comes back in onFinish or when
            // the request fails.
            timer.start();
            btnCode.setEnabled(false);
            // Moves focus to the code field so the user can type the code as soon as it arrives.
            etCode.setFocusableInTouchMode(true);
            etCode.requestFocus();

            Bundle extra = new Bundle();
            extra.putString("ActionCode.Argument.phone", phone);
            sendAction(ActionCode.ACTION_GET_FIND_PWD_PHONE_CODE, extra);
        }

        if (view == btnConfirm) {
            String code = etCode.getText().toString().trim();

            if (!checkPhone(phone)) {
                return;
            }

            // The phone is checked before the code, so with both fields empty only the phone toast
            // appears.
            if (TextUtils.isEmpty(code)) {
                ToastUtils.toastShow(getContext(), getString("fs_code_cannot_be_empty_text"));
                return;
            }

            Bundle extra = new Bundle();
            extra.putString("ActionCode.Argument.phone", phone);
            extra.putString("ActionCode.Argument.code", code);
            sendAction(ActionCode.ACTION_VERIFY_FIND_PWD_VERIFICATION_CODE, extra);
        }
    }

    /**
     * Returns false after showing one toast: first for an empty number, then for a number rejected
     * by StringUtils.isPhone.
     */
    private boolean checkPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.toastShow(getContext(), getString("fs_phone_cannot_be_empty_text"));
            return false;
        }

        if (!StringUtils.isPhone(phone)) {
            ToastUtils.toastShow(getContext(), getString("fs_phone_format_incorrect_text"));
            return false;
        }

        return true;
    }

    /**
     * Runs for 60000 ms in 1000 ms ticks; the label shows whole seconds left, for example 42500 ms
     * becomes 42 by integer division.
     */
    CountDownTimer timer = new CountDownTimer(60000, 1000) {
        // 定时器回调接口，这里面的代码多次执行，每执行一次millisUntilFinished减少countDownInterval
        @Override
        public void onTick(long millisUntilFinished) {
            //更新textview上的数值，显示
            btnCode.setText(String.format(getString("fs_retry_interval_text"), millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            // Restores the original label and enables the button again so a new code can be
            // requested.
            btnCode.setEnabled(true);
            btnCode.setText(loadString("fs_get_verification_code_text"));
        }
    };

    @Override
    public void dismiss() {
        // Cancelling after dismiss stops later ticks from updating the label of a closed dialog.
        super.dismiss();
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void notifyDataChanged(int operateId, Object tag) {
        // A null tag is treated as a failed reply in both cases below.
        HttpResult httpResult = (HttpResult) tag;
        switch (operateId) {
            case ActionCode.ACTION_GET_FIND_PWD_PHONE_CODE: {
                // On a failed request the countdown stops and the button is restored at once, so
                // the user can retry without waiting 60 seconds.
                if (httpResult == null || httpResult.code != 0) {
                    timer.cancel();
                    btnCode.setEnabled(true);
                    btnCode.setText(loadString("fs_get_verification_code_text"));
                } else {
                    ToastUtils.toastShow(getContext(), getString("fs_code_sent_text"));
                }
                break;
            }
            case ActionCode.ACTION_VERIFY_FIND_PWD_VERIFICATION_CODE: {
                // Only a reply with code 0 closes the dialog; any other reply leaves it open with
                // the entered values.
                if (httpResult != null && httpResult.code == 0) {
                    ToastUtils.toastShow(getContext(), getString("fs_code_successful_validation_text"));
                    close();
                }
                break;
            }
        }
    }
}
