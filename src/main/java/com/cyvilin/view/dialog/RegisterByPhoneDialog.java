/*
 * Registers a user by phone number and verification code, with an optional password field. A
 * get-code click validates the phone, disables the button and starts a 60-second countdown, then
 * sends ACTION_GET_REGISTER_VERIFICATION_CODE; a failed reply re-enables the button at once. A
 * register click validates input and sends ACTION_REQUEST_REGISTER_BY_PHONE through the
 * overridable sendRegAction. dismiss calls exitRegister, which cancels the countdown and restores
 * the button. etPassword may be null, and every use substitutes an empty string.
 */
package com.cyvilin.view.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cyvilin.common.StringUtils;
import com.cyvilin.common.ToastUtils;
import com.cyvilin.game.sdk.base.ActionCode;
import com.cyvilin.http.HttpResult;

public class RegisterByPhoneDialog extends BaseRegisterDialog {

    /**
     * Fields are protected so subclasses can reuse the flow with their own layout.
     */
    protected EditText etPhone;
    protected EditText etCode;
    protected Button btnGetCode;

    protected EditText etPassword;
    protected Button btnRegister;

    protected View viewRegAccount;

    //防止多次点击注册进度
    private boolean isRegistering = false;

    public RegisterByPhoneDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int getContentLayoutId() {
        return loadLayout(getSDKTheme().registerLayout(101));
    }

    @Override
    protected void onCreateView(View view) {
        setTitleText(loadString("fs_title_register_phone_text"));

        this.etPhone = view.findViewById(loadId("et_register_phone"));
        this.etCode = view.findViewById(loadId("et_register_code"));
        this.btnGetCode = view.findViewById(loadId("btn_get_verify_code"));
        this.btnGetCode.setOnClickListener(this);

        // May be null when the layout has no password field; later code null-checks it.
        this.etPassword = view.findViewById(loadId("et_register_password"));

        this.btnRegister = view.findViewById(loadId("btn_register_phone"));
        this.btnRegister.setOnClickListener(this);

        this.viewRegAccount = view.findViewById(loadId("ll_layout_account_register"));
        this.viewRegAccount.setOnClickListener(this);

        // Refills a phone stored in the base before the view existed.
        this.setPhone(this.phone);
    }

    @Override
    public void setPhone(String phone) {
        // Always stores the value in the base; the field updates only once it exists and the value
        // is non-null.
        super.setPhone(phone);
        if (this.etPhone != null && phone != null) {
            this.etPhone.setText(phone);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == this.btnGetCode) {
            if (!this.checkPhoneInput()) {
                return;
            }
            this.etCode.requestFocus();
            // Button is disabled and the countdown started before sending, so repeat taps are
            // ignored.
            this.updateCodeState(false);
            // Sends untrimmed text, while checkPhoneInput validated the trimmed value.
            this.sendReqVerificationCode(etPhone.getText().toString());
            return;
        }

        if (v == this.btnRegister) {
            if (!this.checkRegisteredInfo()) {
                return;
            }

            this.etPhone.clearFocus();
            if (this.etPassword != null) {
                this.etPassword.clearFocus();
            }
            this.etCode.clearFocus();
            // A missing password field sends an empty password.
            this.toRegister(etPhone.getText().toString().trim(), this.etCode.getText().toString().trim(), this.etPassword == null ? "" : this.etPassword.getText().toString().trim());
            return;
        }

        if (v == this.viewRegAccount) {
            // The account dialog gets the same action listener and parent container.
            this.dismiss();
            RegisterByAccountDialog registerByAccountDialog = new RegisterByAccountDialog(this.getActivity());
            registerByAccountDialog.setActionListener(this.actionListener);
            registerByAccountDialog.setParentContainer(this.getParentContainer());
            registerByAccountDialog.show();
            return;
        }
    }

    protected void sendReqVerificationCode(String phone) {
        // Keeps the number in the base field so setPhone can refill it later.
        this.phone = phone;
        Bundle extras = new Bundle();
        extras.putString("ActionCode.Argument.phone", phone);
        this.sendAction(ActionCode.ACTION_GET_REGISTER_VERIFICATION_CODE, extras);
    }

    /**
     * 检查手机号是否格式正确
     *
     * @return true格式正确，false格式不正确
     */
    protected boolean checkPhoneInput() {
        // Trimmed before checks; empty and StringUtils.isChinaPhone failures show separate tips.
        String phoneNumber = this.etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.toastShow(this.getContext(), this.getString("fs_phone_cannot_be_empty_text"));
            return false;
        }

        if (!StringUtils.isChinaPhone(phoneNumber)) {
            ToastUtils.toastShow(this.getContext(), this.getString("fs_phone_format_incorrect_text"));
            return false;
        }

        return true;
    }

    /**
     * 检查注册是否正确输入
     *
     * @return true格式正确，false格式不正确
     */
    @Override
    protected boolean checkRegisteredInfo() {
        if (!this.checkPhoneInput()) {
            return false;
        }

        if (TextUtils.isEmpty(this.etCode.getText())) {
            ToastUtils.toastShow(this.getContext(), this.getString("fs_code_cannot_be_empty_text"));
            return false;
        }

        // Password length 6 to 20 is checked only when the field exists; the code only needs to be
        // non-empty.
        if (this.etPassword != null && (this.etPassword.getText().length() < 6 || this.etPassword.getText().length() > 20)) {
            ToastUtils.toastShow(this.getContext(), this.getPasswordShortNumericalTips());
            return false;
        }

        return super.checkRegisteredInfo();
    }

    /**
     * 发送注册请求
     *
     * @param phone
     * @param code
     * @param password
     */
    private void toRegister(String phone, String code, String password) {
        // Returns early while the guard is set; exitRegister clears it.
        if (isRegistering) {
            return;
        }

        this.sendRegAction(phone, code, password);
    }

    /**
     * 发送注册请求
     *
     * @param phone    用户手机号
     * @param code     验证码
     * @param password 密码
     */
    protected void sendRegAction(String phone, String code, String password) {
        // Protected hook for subclasses; password may be an empty string.
        Bundle extras = new Bundle();
        extras.putString("ActionCode.Argument.phone", phone);
        extras.putString("ActionCode.Argument.code", code);
        extras.putString("ActionCode.Argument.password", password);
        this.sendAction(ActionCode.ACTION_REQUEST_REGISTER_BY_PHONE, extras);
    }

    @Override
    public void dismiss() {
        // Also stops the countdown and restores the get-code button.
        super.dismiss();
        this.exitRegister();
    }

    private void exitRegister() {
        this.isRegistering = false;
        this.updateCodeState(true);
    }

    /**
     * Counts 60000 ms in 1000 ms ticks, showing remaining whole seconds: 45000 ms left shows 45.
     * Only updateCodeState starts it, after onCreateView has set btnGetCode.
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            btnGetCode.setText(String.format(getString("fs_retry_interval_text"), millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            updateCodeState(true);
        }
    };

    /**
     * Enabling restores the label and cancels the countdown; disabling starts it counting from 60
     * seconds.
     */
    protected final void updateCodeState(boolean enabled) {
        this.btnGetCode.setEnabled(enabled);
        if (enabled) {
            this.btnGetCode.setText(this.loadString("fs_get_verification_code_text"));

            // 倒计时关闭
            if (this.timer != null) {
                this.timer.cancel();
            }
        } else if (this.timer != null) {
            this.timer.start();
        }
    }

    @Override
    public void notifyDataChanged(int action, Object data) {
        switch (action) {
            case ActionCode.ACTION_GET_REGISTER_VERIFICATION_CODE:
                HttpResult result = (HttpResult) data;

                // 改变请求状态
                if (result == null || result.code != 0) {
                    this.updateCodeState(true);
                } else {
                    ToastUtils.toastShow(this.getContext(), this.getString("fs_code_sent_text"));
                }
                break;
            case ActionCode.ACTION_REQUEST_REGISTER_BY_PHONE:
                // Guard and countdown are reset before the result goes on with trimmed phone and
                // password.
                this.exitRegister();
                this.onRegisterSuccess(data, this.etPhone.getText().toString().trim(), this.etPassword == null ? "" : this.etPassword.getText().toString().trim());
                break;
            default:
                break;
        }
    }
}
