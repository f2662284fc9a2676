/*
 * Runs a login page that takes a phone number and an SMS code. Two text listeners keep the login
 * button and the get-code link enabled only when the needed fields are filled. The agreement
 * checkbox, whose state is saved through AccountManager, gates login and the WeChat and QQ
 * buttons. doLogin checks the fields, shows a progress dialog, opens a StatReporter request and
 * calls login2; PhoneLoginResultListener brings the result back to onLoginResult, which closes the
 * dialog, ends the report and passes the session to handleSessionResult. pendingJumpType holds a
 * third-party jump chosen before agreement was given until agreement() completes it.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ld.sdk.AccountManager;
import com.ld.sdk.LdReportDataMgr;
import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.result.InitResult;
import com.ld.sdk.account.entry.VerifyCodeType;
import com.ld.sdk.account.entry.info.LoginInfo;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.listener.LoginListener;
import com.ld.sdk.account.listener.RequestListener;
import com.ld.sdk.account.ui.stackview.weight.MyEditText;
import com.ld.sdk.common.util.EventReporter;
import com.ld.sdk.common.util.LdDialogHelper;
import com.ld.sdk.common.util.LdToastUitl;
import com.ld.sdk.common.util.ResourceUtil;
import com.ld.sdk.report.StatReporter;

import java.lang.ref.WeakReference;

public class PhoneLoginPage extends BaseView implements OnClickListener {

    MyEditText usernameInput;
    MyEditText passwordInput;
    TextView getCodeView;
    Button loginButton;
    private View registerView;
    CheckBox agreeCheckBox;
    Activity activity;
    private View.OnClickListener clickListener;
    /**
     * Jump type held until agreement() runs: 100 or 102, set by the WeChat and QQ listeners. A
     * value of 0 means agreement() should log in instead.
     */
    int pendingJumpType;

    Dialog progressDialog;

    /**
     * Set by doLogin once a request is sent and cleared in onLoginResult, so repeated taps or
     * Enter presses send only one login2 call.
     */
    private boolean loggingIn = false;

    /**
     * Set while the get-code link's resend countdown runs, so typing the code does not turn the
     * link on before the countdown ends.
     */
    boolean codeCountingDown;

    /**
     * Shared by both inputs; the field that changed is found by comparing the hash code of the
     * given text with each input's current text.
     */
    private MyEditText.TextWatcherListener textWatcherListener = new MyEditText.TextWatcherListener() {
        @Override
        public void onTextChanged(CharSequence charSequence) {
            if (usernameInput.getText().hashCode() == charSequence.hashCode()) {
                // Editing the phone hides the register link. An empty phone disables login; a
                // non-empty phone enables it only when a code is already typed, and otherwise
                // leaves the button as it was.
                registerView.setVisibility(View.GONE);
                if (charSequence.length() == 0) {
                    loginButton.setBackgroundResource(ResourceUtil.getResourceId(activity, "drawable", "btn_login_disabled"));
                    loginButton.setEnabled(false);
                } else if (passwordInput.getText().length() != 0) {
                    loginButton.setBackgroundResource(ResourceUtil.getResourceId(activity, "drawable", "btn_login_enabled"));
                    loginButton.setEnabled(true);
                }

            } else if (passwordInput.getText().hashCode() == charSequence.hashCode()) {
                // Login and the code link are enabled only when both the phone and code fields are
                // non-empty; the link stays off while the resend countdown runs.
                if (charSequence.length() != 0 && usernameInput.getText().length() != 0) {
                    if (!codeCountingDown) {
                        getCodeView.setTextColor(0xFF0E9DFA);
                        getCodeView.setClickable(true);
                    }
                    loginButton.setBackgroundResource(ResourceUtil.getResourceId(activity, "drawable", "btn_login_enabled"));
                    loginButton.setEnabled(true);
                } else {
                    // Emptying either field greys the link and disables login, even while the
                    // countdown runs.
                    getCodeView.setTextColor(0xFFB5B5B5);
                    getCodeView.setClickable(false);
                    loginButton.setBackgroundResource(ResourceUtil.getResourceId(activity, "drawable", "btn_login_disabled"));
                    loginButton.setEnabled(false);
                }
            }
        }
    };

    private TextView.OnEditorActionListener editorActionListener = new PhoneLoginEnterKeyListener(this);

    private LoginListener loginListener = new PhoneLoginResultListener(this);


    /**
     * After each edit this sets the register link's visibility from the phone field: shown when
     * the field is empty, hidden otherwise.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(final Editable s) {
            if (usernameInput.getText().length() == 0) {
                registerView.setVisibility(View.VISIBLE);
            } else {
                registerView.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Placed on the phone field, so focusing it moves the caret to the end of the typed number.
     */
    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            moveCursorToEnd();
        }
    };

    /**
     * reportStarted and loginReportId pair the StatReporter.beginRequest in doLogin with the
     * single endRequest in onLoginResult.
     */
    private boolean reportStarted;
    private int loginReportId;

    public PhoneLoginPage(Activity activity, View.OnClickListener clickListener) {
        // Ad-serving builds use a different layout; the same view ids are looked up in either one.
        super(activity, LdReportDataMgr.getInstance().isAdServing() ? "ld_login_account_report" : "ld_login_account");
        this.clickListener = clickListener;
        initViews(activity, clickListener);
    }

    @Override
    public void agreement() {
        // Checking the box here also fires its change listener, which saves the agreement as
        // given.
        super.agreement();
        agreeCheckBox.setChecked(true);
        if (pendingJumpType != 0) {
            jumpAgreementPage(activity, clickListener, pendingJumpType);
            // Cleared after use, so a later agreement() logs in instead of repeating the jump.
            pendingJumpType = 0;
        } else {
            doLogin(activity);
        }
    }


    private void initViews(final Activity activity, final View.OnClickListener clickListener) {
        EventReporter.report(80022, "display");
        this.activity = activity;
        passwordInput = (MyEditText) contentView.findViewById(ResourceUtil.getResourceId(activity, "id", "login_account_password"));
        usernameInput = (MyEditText) contentView.findViewById(ResourceUtil.getResourceId(activity, "id", "login_account_username"));
        usernameInput.setOnFocusChangeListener(focusChangeListener);
        getCodeView = (TextView) contentView.findViewById(ResourceUtil.getResourceId(activity, "id", "login_get_code"));
        getCodeView.setOnClickListener(this);
        getCodeView.setClickable(true);

        loginButton = (Button) contentView.findViewById(ResourceUtil.getResourceId(activity, "id", "login_account_login"));
        registerView = contentView.findViewById(ResourceUtil.getResourceId(activity, "id", "register_view"));
        loginButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                loginButton.setEnabled(false);
                if (!agreeCheckBox.isChecked()) {
                    AlertDialog.Builder v = new AlertDialog.Builder(activity);
                    v.setTitle("温馨提示").setMessage("请阅读使用条款和隐私政策并勾选同意")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    v.setCancelable(true);
                                    loginButton.setEnabled(true);
                                }
                            }).show();
                    v.setCancelable(false);
                } else {
                    doLogin(activity);
                }
            }
        });
        usernameInput.setOnEditorActionListener(editorActionListener);
        passwordInput.setOnEditorActionListener(editorActionListener);
        usernameInput.setTextWatcherListener(textWatcherListener);
        passwordInput.setTextWatcherListener(textWatcherListener);
        usernameInput.addTextChangedListener(textWatcher);
        // 勾选某服务协议

        View agreeTips = ResourceUtil.findView(activity, "agreement_layout", contentView);
        agreeCheckBox = (CheckBox) ResourceUtil.findView(activity, "register_accept_agreement", contentView);
        // Outside ad serving the saved agreement is restored. This runs before the change listener
        // is attached, so restoring does not save the value again. With ad serving the box keeps
        // its layout default.
        if (!LdReportDataMgr.getInstance().isAdServing()) {
            boolean agree = AccountManager.getInstance().loadServiceAgreement(PhoneLoginPage.this.activity);
            agreeCheckBox.setChecked(agree);
        }
        // Every later change, whether from the user or from agreement(), is saved at once through
        // saveServiceAgreement.
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                AccountManager.getInstance().saveServiceAgreement(PhoneLoginPage.this.activity, isChecked);
            }
        });

        // Tapping the agreement text opens jump type 110 directly and leaves pendingJumpType
        // unchanged.
        agreeTips.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpAgreementPage(PhoneLoginPage.this.activity, clickListener, 110);
            }
        });

        TextView forgetPasswordView = (TextView) contentView.findViewById(ResourceUtil.getResourceId(activity, "id", "login_account_forget_password"));
        // The caller's clickListener reads this tag and the tags 33, 35, 108 and 105 set below to
        // decide where to go.
        forgetPasswordView.setTag(4);
        forgetPasswordView.setOnClickListener(clickListener);
        // 查看
        TextView showAgreement = (TextView) ResourceUtil.findView(activity, "show_agreement", contentView);
        showAgreement.setTag(33);
        showAgreement.setOnClickListener(clickListener);
        showAgreement.getPaint().setAntiAlias(true);
        // 查看 隐私权政策
        TextView showPrivacy = (TextView) ResourceUtil.findView(activity, "privacy_policy", contentView);
        showPrivacy.setTag(35);
        showPrivacy.setOnClickListener(clickListener);
        showPrivacy.getPaint().setAntiAlias(true);

        ImageView wxView = (ImageView) contentView.findViewById(ResourceUtil.getResourceId(PhoneLoginPage.this.activity, "id", "wx_login"));
        // The WeChat and QQ listeners defer their jump through pendingJumpType when the box is
        // unchecked.
        wxView.setOnClickListener(new WxLoginClickListener(this, clickListener));
        ImageView qqView = (ImageView) contentView.findViewById(ResourceUtil.getResourceId(PhoneLoginPage.this.activity, "id", "qq_login"));
        qqView.setOnClickListener(new QqLoginClickListener(this, clickListener));

        ImageView qrcodeView = (ImageView) contentView.findViewById(ResourceUtil.getResourceId(PhoneLoginPage.this.activity, "id", "qrcode_login"));
        InitResult initResult = AccountApiImpl.getInstance().getInitResult();
        // The QR-code entry shows only when an init result exists and its isqrcode is 1.
        if (initResult != null && initResult.isqrcode == 1) {
            qrcodeView.setVisibility(View.VISIBLE);
            qrcodeView.setTag(108);
            qrcodeView.setOnClickListener(clickListener);
        } else {
            qrcodeView.setVisibility(View.GONE);
        }

        // doLogin itself sends an unchecked agreement box to the agreement page, so this handler
        // needs no check of its own.
        loginButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                doLogin(activity);
            }
        });


        registerView.setTag(105);
        registerView.setOnClickListener(clickListener);
    }


    public void doLogin(Activity activity) {
        if (loggingIn) return;
        if (!agreeCheckBox.isChecked()) {
            // Setting pendingJumpType to 0 makes agreement() resume with doLogin. A throwaway view
            // tagged 110 routes through clickListener to the agreement page.
            pendingJumpType = 0;
            View view = new View(PhoneLoginPage.this.activity);
            view.setOnClickListener(clickListener);
            view.setTag(110);
            view.performClick();
            return;
        }
        LoginInfo loginInfo = new LoginInfo();

        // The phone is trimmed but the code is not, so a code with spaces is sent as typed.
        String phonenum = usernameInput.getText().toString().trim();
        String code = passwordInput.getText().toString();

        // Empty input returns before loggingIn is set, so the user can correct the field and try
        // again.
        if (phonenum.equals("")) {
            LdToastUitl.ToastMessage(activity, "手机号不能为空");
            return;
        }
        if (code.equals("")) {
            LdToastUitl.ToastMessage(activity, "验证码不能为空");
            return;
        }

        // loggingIn, the dialog and the report are all opened together here and all closed in
        // onLoginResult.
        loggingIn = true;
        progressDialog = LdDialogHelper.showProgress(activity, "账号登录中", false);
        loginInfo.phone = phonenum;
        loginInfo.auth = code;
        loginInfo.loginmode = "phone";
        reportStarted = true;
        loginReportId = StatReporter.getInstance().beginRequest("phone_login", "手机登录");
        // 提交给服务器
        AccountManager.getInstance().login2(activity, loginInfo, loginListener);
    }

    /**
     * Runs from PhoneLoginResultListener. It always clears loggingIn and closes the dialog first, so
     * the page can take input again whatever the result.
     */
    final void onLoginResult(Dialog dialog, int result, String message, Session data) {
        loggingIn = false;
        if (dialog != null) {
            dialog.dismiss();
        }

        if (reportStarted) {
            // Results 1000 and 3002 end the report with a null message; any other result passes
            // the server message.
            StatReporter.getInstance().endRequest(activity, loginReportId, result == 1000 || result == 3002 ? null : message);
        }
        // Reset even when no report was open, so a later result cannot end the same report twice.
        reportStarted = false;

        // A null session counts as OPERATE_USER_LOGIN; only a session without a phone selects
        // OPERATE_PHONE_LOGIN.
        int mode = (data == null || data.hasPhone) ? OPERATE_USER_LOGIN : OPERATE_PHONE_LOGIN;
        handleSessionResult(activity, mode, result, message, data, clickListener);

        // 解决输入框光标
        if (result != 1000 && passwordInput != null && usernameInput != null) {
            // After any result other than 1000, focus moves to the login button only when neither
            // input holds it. An input that has focus keeps it.
            if (passwordInput.hasFocus() || usernameInput.hasFocus()) {
            } else {
                loginButton.setFocusable(true);
                loginButton.setFocusableInTouchMode(true);
                loginButton.requestFocus();
            }
        }
    }


    @Override
    public void onClick(View view) {
        // Only the get-code link is registered with this listener, so any other id does nothing.
        if (view.getId() == ResourceUtil.getResourceId(activity, "id", "login_get_code")) {
            requestVerifyCode();
        }
    }

    final void moveCursorToEnd() {
        try {
            // A number of one character or fewer is left as it is; failures of setSelection are
            // printed and ignored.
            if (usernameInput.getText().toString().length() > 1) {
                usernameInput.setSelection(usernameInput.getText().length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestVerifyCode() {
        final Dialog dialog = LdDialogHelper.showProgress(activity, "正在获取验证码...", false);
        String phone = usernameInput.getText().toString();
        AccountManager.getInstance().requestVerifyCode(phone, VerifyCodeType.TYPE_USER_GET_PHONE_LOGIN_VERIFY_SMS,
                new RequestListener() {
                    @Override
                    public void callback(int result, String message) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        if (result == 1000) {
                            //计时
                            codeCountingDown = true;
                            // codeCountingDown is raised before the timer starts and cleared in
                            // its onFinish, which keeps the code watcher from re-enabling the link
                            // in the meantime. The weak reference lets the timer hold the link
                            // without keeping the view alive.
                            new Timer(new WeakReference<TextView>(getCodeView)) {
                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                    codeCountingDown = false;
                                }
                            }.start();
                            getCodeView.setTextColor(Color.parseColor("#B5B5B5"));
                            getCodeView.setClickable(false);
                            LdToastUitl.ToastMessage(activity, "验证码已发送，请及时收取");
                        } else if (result == 61) {
                            LdToastUitl.ToastMessage(activity, "手机号码错误");
                        } else if (result == 63) {
                            LdToastUitl.ToastMessage(activity, "该账号已绑定手机");
                        } else {
                            LdToastUitl.ToastMessage(activity, message);
                        }
                    }
                }
        );
    }
}
