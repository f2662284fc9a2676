/*
 * Verifies the phone bound to the current session with an SMS code. The session is read once when
 * the page is built, and its mobile fills the number view. requestVerifyCode asks for a code for
 * that number. submitVerify sends number and code through login2 with VerifyPhoneResultListener,
 * which restores the button label and passes the result to handleSessionResult. The verify
 * button's label doubles as the in-progress flag between submitVerify and that listener.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ld.sdk.AccountManager;
import com.ld.sdk.account.entry.VerifyCodeType;
import com.ld.sdk.account.entry.info.LoginInfo;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.listener.RequestListener;
import com.ld.sdk.common.util.LdDialogHelper;
import com.ld.sdk.common.util.LdToastUitl;
import com.ld.sdk.common.util.ResourceUtil;

import java.lang.ref.WeakReference;

public class VerifyPhonePage extends BaseView implements View.OnClickListener {
    /**
     * Taken at construction; initViews reads its mobile, so a current session must exist before
     * the page is created.
     */
    private Session session = AccountManager.getInstance().getCurSession2();
    private TextView phoneNumberView;
    private EditText codeInput;
    Activity activity;
    Button verifyButton;
    TextView getCodeView;
    private LinearLayout backLayout;
    private boolean verifyMode;
    View.OnClickListener clickListener;

    public VerifyPhonePage(Activity activity, View.OnClickListener clickListener) {
        super(activity, "ld_verify_phone");
        this.activity = activity;
        this.clickListener = clickListener;
        initViews();
    }

    private void initViews() {
        phoneNumberView = (TextView) contentView.findViewById(ResourceUtil.getResourceId(activity, "id", "verify_phone_number"));
        codeInput = (EditText) contentView.findViewById(ResourceUtil.getResourceId(activity, "id", "verify_phone_code"));
        verifyButton = (Button) contentView.findViewById(ResourceUtil.getResourceId(activity, "id", "account_verify_phone"));
        getCodeView = (TextView) contentView.findViewById(ResourceUtil.getResourceId(activity, "id", "verify_phone_get_code"));
        // The tag is set, but clicks go to this page's onClick, which matches views by id.
        getCodeView.setTag(12);
        getCodeView.setOnClickListener(this);
        verifyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                submitVerify();
            }
        });
        backLayout = (LinearLayout) contentView.findViewById(ResourceUtil.getResourceId(activity, "id", "account_back"));
        backLayout.setTag(31);
        backLayout.setOnClickListener(clickListener);
        phoneNumberView.setText(session.mobile);
        codeInput.setOnEditorActionListener(editorActionListener);
    }

    /**
     * verifyMode picks the tag the caller's listener sees on back taps: 40 when true, 31 when
     * false. hideBack only sets visibility, and INVISIBLE keeps the layout's space.
     */
    public void setBackState(boolean verifyMode, boolean hideBack) {
        this.verifyMode = verifyMode;
        if (hideBack) {
            backLayout.setVisibility(View.INVISIBLE);
        } else {
            backLayout.setVisibility(View.VISIBLE);
        }
        if (this.verifyMode) {
            backLayout.setTag(40);
        } else {
            backLayout.setTag(31);
        }
    }

    private void requestVerifyCode() {
            if (this.session != null) {
                // Without a session this does nothing; the dialog is closed in the callback before
                // any toast.
                final Dialog dialog = LdDialogHelper.showProgress(activity, "", false);
                AccountManager.getInstance().requestVerifyCode(this.session.mobile, VerifyCodeType.TYPE_USER_GET_VERIFY_SMS_PHONE,
                                new RequestListener() {
                                    @Override
                                    public void callback(int result, String message) {
                                        if (dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                        // The link is greyed and locked while the Timer runs. Any
                                        // failure code shows the same fixed toast and ignores the
                                        // server message.
                                        if (result == 1000) {
                                            new Timer(new WeakReference<TextView>(getCodeView)).start();
                                            getCodeView.setTextColor(Color.parseColor("#B5B5B5"));
                                            getCodeView.setClickable(false);
                                            LdToastUitl.ToastMessage(activity, "验证码已发送，请及时收取");
                                        } else {
                                            LdToastUitl.ToastMessage(activity, "该手机号不是本帐号绑定的手机，请刷新后重试");
                                        }
                                    }
                                }
                );
            }
    }

    /**
     * Attached to the code field in initViews, so the keyboard action key submits the code.
     */
    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
            // Search, Done and Go actions, or an Enter key-down, click the verify button.
            // Returning false lets the editor also run its default handling.
            if (i == EditorInfo.IME_ACTION_SEARCH || i == EditorInfo.IME_ACTION_DONE
                    || i == EditorInfo.IME_ACTION_GO || (keyEvent != null
                    && KeyEvent.KEYCODE_ENTER == keyEvent.getKeyCode() &&
                        KeyEvent.ACTION_DOWN == keyEvent.getAction())) {
                verifyButton.performClick();
            }
            return false;
        }
    };

    final void submitVerify() {
        // While the label reads the in-progress text, a second submit is ignored;
        // VerifyPhoneResultListener sets the label back to normal.
        if (!verifyButton.getText().toString().contains("验证中")) {
            LoginInfo loginInfo = new LoginInfo();
            // The number comes from the view filled from session.mobile, not from user input.
            loginInfo.phone = phoneNumberView.getText().toString();
            loginInfo.auth = codeInput.getText().toString();
            loginInfo.loginmode = "phone";
            verifyButton.setText("验证中...");
            AccountManager.getInstance().login2(activity, loginInfo, new VerifyPhoneResultListener(this));
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks are told apart by resource id, looked up on each tap.
        if (view.getId() == ResourceUtil.getResourceId(activity, "id", "verify_phone_get_code")) {
            requestVerifyCode();
        } else if (view.getId() == ResourceUtil.getResourceId(activity, "id", "account_back")) {
            // Taps on the back layout go to the caller's listener, which acts on its tag (40 or
            // 31); this branch, which hides it and resets its tag to 31, is not reached from it.
            this.setBackState(false, true);
        } else if (view.getId() == ResourceUtil.getResourceId(activity, "id", "account_verify_phone")) {
            submitVerify();
        }
    }
}
