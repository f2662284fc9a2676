/*
 * Builds the username and password login page and runs one login at a time. The login button and
 * the Enter key both lead to doLogin, and the one-shot listener sends the result to onLoginResult.
 * The agreement state lives in the check box and pendingAgreementType, which agreement() uses once
 * the external listener's agreement flow accepts. Third-party logins and agreement pages are not
 * run here: they are requested through jumpAgreementPage or through tagged views clicked on the
 * external listener. loggingIn, reportLogin and loginTrackId describe the request between doLogin
 * and onLoginResult.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.app.Dialog;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ld.sdk.AccountManager;
import com.ld.sdk.LdReportDataMgr;
import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.VerifyDesc;
import com.ld.sdk.account.api.result.InitResult;
import com.ld.sdk.account.entry.info.LoginInfo;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.listener.LoginListener;
import com.ld.sdk.account.ui.dialog.ScreenshotTipsDialog;
import com.ld.sdk.account.ui.stackview.weight.MyEditText;
import com.ld.sdk.common.util.EventReporter;
import com.ld.sdk.common.util.LdDialogHelper;
import com.ld.sdk.common.util.LdToastUitl;
import com.ld.sdk.common.util.ResourceUtil;
import com.ld.sdk.report.StatReporter;

/**
 * Login-by-username page. A login needs the agreement box checked and passes the empty, all-digits
 * and empty-password checks in doLogin; the result comes back through loginCallback into
 * onLoginResult.
 */
public class FastLoginView extends BaseView implements View.OnClickListener {
    /**
     * Looked up in initViews; every later method expects both fields to be non-null.
     */
    MyEditText passwordEdit;
    MyEditText usernameEdit;

    Button loginButton;
    /**
     * Replaced on each request and never cleared, so after a result it still refers to the
     * dismissed dialog.
     */
    Dialog progressDialog;
    /**
     * Meaningful only while reportLogin is true.
     */
    private int loginTrackId;
    /**
     * Holds a login type to resume once the user accepts the agreement; zero means plain account
     * login.
     */
    boolean agreeOnLogin = false;
    private View agreementLayout;
    private CheckBox agreementCheckBox;
    /**
     * Set to 100 or 102 by the two social buttons and to 0 by doLogin, so agreement() knows what
     * to resume.
     */
    int pendingAgreementType;
    /**
     * One watcher instance is shared by both the username and password fields.
     */
    private MyEditText.TextWatcherListener usernameWatcher = new LoginTextWatcher(this);
    private TextView.OnEditorActionListener editorActionListener = new FastLoginEnterKeyListener(this);
    private LoginListener loginCallback = new FastLoginResultListener(this);
    private View.OnFocusChangeListener focusChangeListener = new LoginFocusChangeListener(this);
    /**
     * Cleared by setUsername and clearInput; doLogin reads it when it sends a request.
     */
    boolean usernameGenerated;
    private ImageView portraitImage;
    Activity activity;
    ImageView seePwdImage;
    // 用于判断截屏时帐号是否变化
    String lastUsername;
    /**
     * Guards doLogin so a second press or Enter key while a request is in flight does nothing;
     * cleared at the start of onLoginResult.
     */
    private boolean loggingIn;
    private RelativeLayout selectAccountLayout;
    /**
     * Set only when a tracked request was begun, so endRequest runs once per beginRequest and
     * never for logins started elsewhere.
     */
    private boolean reportLogin;
    /**
     * Receives the views tagged 33, 35 and 110, and is passed into jumpAgreementPage and into
     * result handling.
     */
    View.OnClickListener externalClickListener;

    public FastLoginView(Activity activity, View.OnClickListener listener) {
        // The layout name depends on the ad-serving flag, so both layouts must define every view
        // id looked up in initViews.
        super(activity, LdReportDataMgr.getInstance().isAdServing() ? "ld_login_account_report" : "ld_login_account");
        // Assigned before initViews, so the field is set before any view built there can fire.
        this.externalClickListener = listener;
        initViews(activity, listener);
    }

    @Override
    public void agreement() {
        // Called once the agreement is accepted. It either resumes the third-party login saved in
        // pendingAgreementType, then resets it to zero, or retries the account login.
        super.agreement();
        // Ticking the box in code also fires its change listener when it was unchecked.
        agreementCheckBox.setChecked(true);
        if (this.pendingAgreementType != 0) {
            jumpAgreementPage(activity, externalClickListener, this.pendingAgreementType);
            this.pendingAgreementType = 0;
        } else {
            // With no pending type the retry goes through doLogin's usual checks, and does nothing
            // while loggingIn is set.
            doLogin(activity);
        }
    }

    @Override
    public void onClick(View view) {
        int viewID = view.getId();
        if (viewID == getViewId("see_pwd_img")) {
            passwordEdit.seePwdClick(this.seePwdImage, false);
            movePasswordCursorToEnd();
        } else if (viewID == getViewId("agreement_layout")) {
            // The row toggles the box by hand and saves the new state, and the box's own change
            // listener fires too.
            agreementCheckBox.setChecked(!agreementCheckBox.isChecked());
            AccountManager.getInstance().setServiceAgreed(this.agreementCheckBox.isChecked());
        } else if (viewID == getViewId("wx_login")) {
            // Without agreement, the requested login type is remembered and type 110 is opened
            // first; agreement() later resumes the remembered type.
            if (agreementCheckBox.isChecked()) {
                jumpAgreementPage(activity, externalClickListener, 100);
            } else {
                pendingAgreementType = 100;
                jumpAgreementPage(activity, externalClickListener, 110);
            }
        } else if (viewID == getViewId("qq_login")) {
            // Same as the wx_login branch, with type 102.
            if (agreementCheckBox.isChecked()) {
                jumpAgreementPage(activity, externalClickListener, 102);
            } else {
                pendingAgreementType = 102;
                jumpAgreementPage(activity, externalClickListener, 110);
            }
        }
    }

    private void initViews(Activity activity2, View.OnClickListener listener) {
        // Event 80010 is reported each time a page is built.
        EventReporter.reportEvent(80010, "display");
        activity = activity2;

        // The views are looked up by resource name at runtime, so renaming an id in the layout
        // gives null here rather than a build error.
        passwordEdit = (MyEditText) this.contentView.findViewById(ResourceUtil.getResourceId(activity, "id", "login_account_password"));

        usernameEdit = (MyEditText) this.contentView.findViewById(ResourceUtil.getResourceId(activity, "id", "login_account_username"));

        usernameEdit.setOnFocusChangeListener(this.focusChangeListener);

        loginButton = (Button) this.contentView.findViewById(ResourceUtil.getResourceId(activity, "id", "login_account_login"));

        // Stays disabled until the text watcher enables it; the initial text is set here rather
        // than in the layout.
        loginButton.setEnabled(false);
        loginButton.setText("进入游戏");

        selectAccountLayout = (RelativeLayout) ResourceUtil.findView(activity, "login_account_select_chick", contentView);

        portraitImage = (ImageView) ResourceUtil.findView(activity, "user_portrait_img", contentView);

        selectAccountLayout.setOnClickListener(this);

        seePwdImage = (ImageView) ResourceUtil.findView(activity, "see_pwd_img", contentView);
        seePwdImage.setOnClickListener(this);

        agreementLayout = ResourceUtil.findView(activity, "agreement_layout", contentView);
        agreementLayout.setOnClickListener(this);

        agreementCheckBox = (CheckBox) ResourceUtil.findView(activity, "register_accept_agreement", contentView);
        // In ad-serving mode the saved agreement state is not restored, so the box starts as the
        // layout defines it.
        if (!LdReportDataMgr.getInstance().isAdServing()) {
            agreementCheckBox.setChecked(AccountManager.getInstance().loadServiceAgreement(this.activity));
        }

        // Added after the saved state is restored, so restoring it does not fire the listener.
        agreementCheckBox.setOnCheckedChangeListener(new LoginAgreementCheckListener(this));

        TextView tv = (TextView) ResourceUtil.findView(activity, "show_agreement", contentView);
        // Tags 33 and 35 are the action codes the external listener switches on.
        tv.setTag(33);
        tv.setOnClickListener(listener);
        TextView tv2 = (TextView) ResourceUtil.findView(activity, "privacy_policy", contentView);
        tv2.setTag(35);
        tv2.setOnClickListener(listener);
        setTestViewAntiAlias(tv);
        setTestViewAntiAlias(tv2);

        // The shared layout's get-code button is hidden, so this page logs in with a password
        // only.
        this.contentView.findViewById(ResourceUtil.getResourceId(activity, "id", "login_get_code")).setVisibility(View.GONE);
        ResourceUtil.findView(activity, "wx_login", contentView).setOnClickListener(this);
        ResourceUtil.findView(activity, "qq_login", contentView).setOnClickListener(this);

        loginButton.setOnClickListener(new LoginButtonClickListener(this, activity));

        // Also registers loginCallback as the one-shot login listener. An empty name leaves the
        // fields untouched.
        setUsername("");

        // One Enter handler serves both fields, so Enter in either field submits.
        this.passwordEdit.setOnEditorActionListener(this.editorActionListener);
        this.usernameEdit.setOnEditorActionListener(this.editorActionListener);

        // Clears both fields and calls setUsername again, so the one-shot listener is registered
        // twice in a row.
        setupInputFields();

        selectAccountLayout.setVisibility(View.GONE);

        // Attached after the fields are cleared, so the clearing does not run them. The button
        // stays disabled until typing or the generated name fills the fields.
        usernameEdit.setTextWatcherListener(this.usernameWatcher);
        passwordEdit.setTextWatcherListener(this.usernameWatcher);
        // Runs last, so the generated name lands after the input setup above has cleared the
        // fields.
        generateUsername2();
    }

    private void generateUsername2() {
        // The result arrives in UsernameGenerateListener, which gets this page to fill.
        AccountApiImpl.getInstance().generateUsername(new UsernameGenerateListener(this));
    }

    /**
     * Resets the generated-name flag and password, hides the portrait and restores the username
     * field's left padding to ld_dp_13 with no portrait.
     */
    final void clearInput() {
        this.usernameGenerated = false;
        passwordEdit.setText("");
        portraitImage.setVisibility(View.GONE);
        usernameEdit.setPadding((int) activity.getResources().getDimension(ResourceUtil.getResourceId(activity, "dimen", "ld_dp_13")), 0, 0, 0);
    }

    /**
     * Without agreement, a throwaway view tagged 110 is clicked, which sends the external listener
     * the same action as the agreement prompt, and nothing is submitted.
     */
    public void doLogin(Activity activity) {
        // Set only after the form checks pass, so a rejected form can be sent again at once.
        if (loggingIn) {
            return;
        }
        if (!agreementCheckBox.isChecked()) {
            // Zero marks a plain account login, so agreement() later calls doLogin again instead
            // of opening a third-party page.
            pendingAgreementType = 0;
            View v = new View(this.activity);
            v.setOnClickListener(this.externalClickListener);
            v.setTag(110);
            v.performClick();
            return;
        }
        LoginInfo loginInfo = new LoginInfo();
        String username = this.usernameEdit.getText().toString().trim();
        String password = this.passwordEdit.getText().toString();
        // The username is trimmed before the checks; the password is not, so spaces count as
        // password characters.
        if (username.equals("")) {
            LdToastUitl.ToastMessage(activity, "用户名不能为空");
        } else if (VerifyDesc.isNumeric(username)) {
            LdToastUitl.ToastMessage(activity, "用户名不能为纯数字");
        } else if (password.equals("")) {
            LdToastUitl.ToastMessage(activity, "密码不能为空");
        } else {
            loggingIn = true;
            // Kept in the field so the listener, built once, dismisses the dialog of this request.
            progressDialog = LdDialogHelper.showProgress(activity, "账号登录中", false);
            EventReporter.reportEvent(80013, "click");
            loginInfo.username = username;
            loginInfo.password = password;
            loginInfo.loginmode = "quick";
            boolean isUserGenerated = this.usernameGenerated;
            this.reportLogin = true;
            // The track id pairs with endRequest in onLoginResult; a second concurrent login is
            // blocked by loggingIn.
            this.loginTrackId = StatReporter.getInstance().beginRequest("account_login", "账号登录");
            // loginCallback is already the one-shot listener from setUsername and is passed here
            // as well.
            AccountManager.getInstance().login2(activity, loginInfo, this.loginCallback);
        }
    }

    final void onLoginResult(Dialog progressDialog, int errorCode, String message, Session session) {
        // Cleared first, so an exception in the handling below cannot block later logins.
        this.loggingIn = false;
        // Null for a result that did not come from doLogin.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (this.reportLogin) {
            String str = null;
            StatReporter instance = StatReporter.getInstance();
            Activity activity2 = this.activity;
            int i = this.loginTrackId;
            // Codes 1000 and 3002 end the request with a null message, which counts as success for
            // reporting; every other code passes the server message.
            if (!(errorCode == 1000 || errorCode == 3002)) {
                str = message;
            }
            // Example: code 3002 sends null, while any other failing code sends the server's
            // message.
            instance.endRequest(activity2, i, str);
        }
        // Reset on every result, so a later login started elsewhere cannot end a request that is
        // already closed.
        this.reportLogin = false;
        // Type 3 is passed on for a session without a phone; a null session or one with a phone
        // gives 0.
        int nextType = (session == null || session.hasPhone) ? OPERATE_USER_LOGIN : OPERATE_PHONE_LOGIN;
        // May be null; a null init result skips the tips dialog.
        InitResult initRet = AccountApiImpl.getInstance().getInitResult();
        // The tips dialog appears only on code 1000, with screenshotTips equal to 1 and the
        // username unchanged since lastUsername; otherwise the result is handled at once. The
        // dialog's listener defers the same handling.
        if (errorCode != 1000 || initRet == null || initRet.screenshotTips != 1 || !usernameEdit.getText().toString().equals(lastUsername)) {
            handleSessionResult(activity, nextType, errorCode, message, session, externalClickListener);
        } else {
            // The tips dialog gets the current username and password text to show.
            new ScreenshotTipsDialog(activity, usernameEdit.getText().toString(), passwordEdit.getText().toString(), externalClickListener, new ScreenshotTipsClickListener(this, nextType, errorCode, message, session));
        }
        // After a failure with neither field focused, focus moves to the login button.
        if (errorCode != 1000 && this.passwordEdit != null && this.usernameEdit != null && !this.passwordEdit.hasFocus() && !this.usernameEdit.hasFocus()) {
            // Both focusable flags are set first because requestFocus does nothing on a view that
            // is not focusable in touch mode.
            this.loginButton.setFocusable(true);
            this.loginButton.setFocusableInTouchMode(true);
            this.loginButton.requestFocus();
        }
    }

    /**
     * A non-empty name replaces the username, clears the password and drops the generated flag.
     * The listener is registered on every call, empty ones included.
     */
    public void setUsername(String username) {
        if (!(username == null || username.equals(""))) {
            this.usernameGenerated = false;
            usernameEdit.setText(username);
            passwordEdit.setText("");
        }
        AccountManager.getInstance().setOneShotLoginListener(loginCallback);
    }

    private void setupInputFields() {
        this.usernameEdit.setText("");
        this.passwordEdit.setText("");
        // Event 80014 is reported each time the fields are set up.
        EventReporter.reportEvent(80014, "click");

        this.usernameEdit.setHint("输入用户名，6-20个字符");
        // The username accepts only ASCII letters, digits and underscore. The hint says 6 to 20,
        // but only the password gets a length filter.
        this.usernameEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ_"));
        this.usernameEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        this.passwordEdit.setHint("设置密码，6-20个字符");
        // The password variation masks the text until the see-password button changes it.
        this.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Input beyond 20 characters is cut; pasting 25 characters into an empty field keeps the
        // first 20.
        this.passwordEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        setUsername("");
        if (!this.usernameEdit.isFocused()) {
            // Same focusable setup as for the login button, so the focus request works in touch
            // mode.
            this.usernameEdit.setFocusable(true);
            this.usernameEdit.setFocusableInTouchMode(true);
            this.usernameEdit.requestFocus();
        } else {
            moveUsernameCursorToEnd();
        }
    }

    final void moveUsernameCursorToEnd() {
        try {
            // The cursor moves only when there are at least two characters; shorter text is left
            // as is.
            if (this.usernameEdit.getText().toString().length() > 1) {
                this.usernameEdit.setSelection(this.usernameEdit.getText().length());
            }
        } catch (Exception e) {
            // Any exception is printed and swallowed, so a failed cursor move never reaches the
            // caller.
            e.printStackTrace();
        }
    }

    private void movePasswordCursorToEnd() {
        try {
            // Same rule as the username: the text needs at least two characters.
            if (this.passwordEdit.getText().toString().length() > 1) {
                this.passwordEdit.setSelection(this.passwordEdit.getText().length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
