/*
 * Runs a phone-number form that requests a verification code and then submits the phone number and
 * code to register or log in. The get-code button checks the number, disables itself and starts a
 * 60-second countdown before it sends the request action. notifyDataChanged later keeps the
 * countdown running on success or re-enables the button on failure. The register button checks the
 * phone number, the agreement and the code in that order, then either hands off to an injected
 * dialog click listener or sends its own register action. The phone value is cached in a field so
 * it can be set before the view exists.
 */
package com.cyvilin.view.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.cyvilin.common.StringUtils;
import com.cyvilin.common.ToastUtils;
import com.cyvilin.game.sdk.base.ActionCode;
import com.cyvilin.game.sdk.base.IActionContainer;
import com.cyvilin.http.HttpResult;
import com.cyvilin.widget.AgreementView;

/**
 * @description 手机号码登录/注册界面
 */
@SuppressLint("ValidFragment")
public class LoginByPhoneFragment extends WithinFragment implements View.OnClickListener {
    /**
     * When a host dialog sets this, register clicks go to it instead of sendRegAction, so the host
     * builds the request.
     */
    private DialogInterface.OnClickListener loginClickListener;
    protected View viewGuestLogin; // 游客登录
    protected EditText etPhone; // 手机号
    protected EditText etCode; // 验证码
    protected Button btnGetCode; // 获取验证码
    protected Button btnRegister; // 注册
    protected AgreementView agreementView;
    /**
     * Holds the number passed to setPhone before the view exists; getContentView copies it into
     * etPhone, and getPhone refreshes it from the field.
     */
    private String phone;

    /**
     * One timer per fragment, running 60000 ms in 1000 ms ticks; updateCodeState(false) starts it
     * and updateCodeState(true) cancels it, so the button's label and enabled state follow it.
     */
    private CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left, cut down by integer division: 45300 ms gives 45 in the
            // retry text.
            btnGetCode.setText(String.format(getString("fs_retry_interval_text"), (millisUntilFinished / 1000)));
        }

        @Override
        public void onFinish() {
            // The countdown has run out, so the button is enabled again and gets back its normal
            // label.
            updateCodeState(true);
        }
    };

    public LoginByPhoneFragment(IActionContainer parentContainer) {
        super(parentContainer);
    }

    @Override
    protected View getContentView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The layout and ids are looked up by name through the theme and loadId, so the layout
        // must contain these ids. The get-code and register buttons are required, while the
        // agreement and guest views are optional and checked for null.
        View view = inflater.inflate(loadLayout(getSDKTheme().loginByPhoneLayout()), container, false);
        etPhone = (EditText) view.findViewById(loadId("et_register_phone"));
        etCode = (EditText) view.findViewById(loadId("et_register_code"));
        btnGetCode = (Button) view.findViewById(loadId("btn_get_verify_code"));
        btnGetCode.setOnClickListener(this);
        btnRegister = (Button) view.findViewById(loadId("btn_register_phone"));
        btnRegister.setOnClickListener(this);

        // Applies a number given through setPhone before inflation.
        if (!TextUtils.isEmpty(phone)) {
            etPhone.setText(phone);
        }

        agreementView = (AgreementView) view.findViewById(loadId("av_agreement"));
        if (agreementView != null) {
            agreementView.setActionListener(actionListener, this);
        }

        viewGuestLogin = view.findViewById(loadId("tv_register_guest_tip"));
        if (viewGuestLogin != null) {
            viewGuestLogin.setOnClickListener(this);
        }

        return view;
    }

    @Override
    public void onClick(View view) {
        if (view == btnGetCode) { // 获取验证码
            if (checkPhoneInput()) {
                etCode.requestFocus();
                // The button is disabled and the countdown started before the request goes out, so
                // it cannot be tapped again while the request is pending.
                updateCodeState(false);
                sendReqVerificationCode(etPhone.getText().toString());
            }
        } else if (view == btnRegister) { // 注册
            if (checkRegisteredInfo()) {
                etPhone.clearFocus();
                etCode.clearFocus();
                if (loginClickListener != null) {
                    // which is passed as 1; the switch dialog's listener copies it into the data
                    // argument of its login action.
                    loginClickListener.onClick(getDialog(), 1);
                } else {
                    sendRegAction(etPhone.getText().toString().trim(), etCode.getText().toString().trim());
                }
            }
        } else if (view == viewGuestLogin) { // 游客登录
            // Closes this page before asking the container for guest login, with the data flag set
            // to true.
            close();
            Bundle bundle = new Bundle();
            bundle.putBoolean("ActionCode.Argument.data", true);
            sendAction(ActionCode.ACTION_GUEST_LOGIN, bundle);
        }
    }

    public void setPhone(String phone) {
        this.phone = phone;
        if (etPhone != null) {
            etPhone.setText(phone);
        }
    }

    public String getPhone() {
        // Reads the trimmed field when the view exists and otherwise returns the cached value,
        // which is null if setPhone was never called.
        if (etPhone != null) {
            phone = etPhone.getText().toString().trim();
        }
        return phone;
    }

    public String getCode() {
        // Returns an empty string rather than null before the view is created.
        return etCode != null ? etCode.getText().toString().trim() : "";
    }

    public void setLoginClickListener(DialogInterface.OnClickListener loginClickListener) {
        this.loginClickListener = loginClickListener;
    }

    protected boolean checkPhoneInput() {
        // Shows one toast and fails on empty input, then on a number that StringUtils.isChinaPhone
        // rejects; after trim, input made only of spaces counts as empty.
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.toastShow(getActivity(), getString("fs_phone_cannot_be_empty_text"));
            return false;
        } else if (!StringUtils.isChinaPhone(phone)) {
            ToastUtils.toastShow(getActivity(), getString("fs_phone_format_incorrect_text"));
            return false;
        }
        return true;
    }

    protected boolean checkRegisteredInfo() {
        // Checks run in the order phone, agreement, code, and each failure returns at once, so the
        // user sees only the first problem.
        if (!checkPhoneInput()) {
            return false;
        }

        // 是否同意协议
        if (!isCheckedAgreement()) {
            return false;
        }

        if (TextUtils.isEmpty(etCode.getText())) {
            ToastUtils.toastShow(getActivity(), getString("fs_code_cannot_be_empty_text"));
            return false;
        }

        return true;
    }

    // 是否同意协议
    public boolean isCheckedAgreement() {
        // Passes when the layout has no agreement view; only an unchecked box blocks and shows its
        // tip.
        if (agreementView != null && !agreementView.isChecked()) {
            // 如果同意框没勾选则注册不可用，当提示用户勾选协议
            agreementView.showUncheckTip();
            return false;
        }
        return true;
    }

    protected void sendReqVerificationCode(String phone) {
        Bundle bundle = new Bundle();
        bundle.putString("ActionCode.Argument.phone", phone);
        sendAction(ActionCode.ACTION_GET_REGISTER_VERIFICATION_CODE, bundle);
    }

    protected void sendRegAction(String phone, String code) {
        Bundle bundle = new Bundle();
        bundle.putString("ActionCode.Argument.phone", phone);
        bundle.putString("ActionCode.Argument.code", code);
        sendAction(ActionCode.ACTION_REQUEST_REGISTER_BY_PHONE, bundle);
    }

    /**
     * Final, so subclasses cannot change how the button and timer stay in step. Enabling restores
     * the label and cancels the countdown; disabling starts it, and onTick then rewrites the label
     * each second.
     */
    protected final void updateCodeState(boolean enabled) {
        btnGetCode.setEnabled(enabled);
        if (enabled) {
            btnGetCode.setText(loadString("fs_get_verification_code_text"));
            if (timer != null) {
                timer.cancel();
            }
        } else {
            if (timer != null) {
                timer.start();
            }
        }
    }

    @Override
    public void notifyDataChanged(int actionId, Object obj) {
        switch (actionId) {
            case ActionCode.ACTION_GET_REGISTER_VERIFICATION_CODE:
                HttpResult result = (HttpResult) obj;
                // A non-null result with code 0 counts as sent and the countdown keeps running; a
                // null result or any other code ends the countdown so the user can retry at once.
                if (result != null && result.code == 0) {
                    ToastUtils.toastShow(getActivity(), getString("fs_code_sent_text"));
                } else {
                    updateCodeState(true);
                }
                break;
            case ActionCode.ACTION_REQUEST_REGISTER_BY_PHONE:
                // Any register response closes the page, whatever the result holds.
                close();
                break;
            default:
                break;
        }
    }

}
