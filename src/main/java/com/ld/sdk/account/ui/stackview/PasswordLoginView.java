/*
 * Builds and drives the account login page. initViews wires the fields, the tagged navigation
 * views and the saved-account list, then restores the last session. The form has two modes: a
 * typed username and password, or token mode, in which showSavedAccount stores a uid and auth in
 * the field tags and resetForm leaves the mode. login() checks the agreement, validates the input,
 * shows a progress dialog and calls AccountManager.login2. PasswordLoginResultListener brings the
 * reply to onLoginResult, which clears the busy flag, closes the stat request and passes the
 * session to handleSessionResult. The helper listener classes read this page's package-private
 * fields directly.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ld.sdk.AccountManager;
import com.ld.sdk.LdReportDataMgr;
import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.adapter.AccountListAdapter;
import com.ld.sdk.account.api.AccountFileSystem;
import com.ld.sdk.account.api.result.InitResult;
import com.ld.sdk.account.entry.info.LoginInfo;
import com.ld.sdk.account.entry.info.PublicUserInfo;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.listener.LoginListener;
import com.ld.sdk.account.ui.stackview.weight.MyEditText;
import com.ld.sdk.common.util.EventReporter;
import com.ld.sdk.common.util.LdDialogHelper;
import com.ld.sdk.common.util.LdToastUitl;
import com.ld.sdk.common.util.ResourceUtil;
import com.ld.sdk.report.StatReporter;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Login screen for account and password, with saved-account picking, WeChat and QQ entry points
 * and a service agreement gate. Login runs only once the agreement box is checked.
 */
public class PasswordLoginView extends BaseView implements View.OnClickListener {
    private TextView getCodeView;
    /**
     * The package-private fields are read directly by LoginTextWatcher, LoginButtonClickListener
     * and LoginFocusChangeListener.
     */
    View accountListLayout;
    MyEditText usernameEdit;
    MyEditText passwordEdit;
    Button loginButton;
    private ListView accountListView;
    private RelativeLayout selectLayout;
    private ImageView selectArrowImage, portraitImage;
    /**
     * Set at the start of initViews, before any listener that copies it is built.
     */
    Activity activity;
    /**
     * True only while showSavedAccount runs, so LoginTextWatcher can tell the page's own setText
     * calls from user edits.
     */
    boolean autoFilling;
    /**
     * Set true only by showSavedAccount. It is cleared by resetForm and by prefillUsername when
     * given a name. While it is true, login() sends the tagged uid and auth instead of the typed
     * text.
     */
    boolean autoLoginMode;
    ImageView seePwdImage;
    private View agreementLayout;
    private CheckBox agreementCheckBox;
    /**
     * These listeners are created once per page, after super() returns and before initViews runs.
     * Each holds a reference to this page.
     */
    private MyEditText.TextWatcherListener textWatcher = new LoginTextWatcher(this);
    private TextView.OnEditorActionListener editorActionListener = new LoginEditorActionListener(this);
    /**
     * The same instance is both registered as the one-shot listener and passed to login2, so both
     * paths end in onLoginResult.
     */
    private LoginListener loginListener = new PasswordLoginResultListener(this);
    private View.OnFocusChangeListener focusListener = new LoginFocusChangeListener(this);
    /**
     * Tag of the page to open once the agreement is accepted (100 or 102); 0 means accepting the
     * agreement should start account login instead.
     */
    int pendingAgreementAction;
    private TextView registerView, forgetPasswordView;

    /**
     * The host's shared handler. The tagged views and the throwaway view in login() send their
     * clicks to it.
     */
    private View.OnClickListener clickListener;

    public PasswordLoginView(Activity activity, View.OnClickListener clickListener) {
        // The ad-serving build uses its own layout, and the same flag later controls whether the
        // saved agreement state is restored.
        super(activity, LdReportDataMgr.getInstance().isAdServing() ?
                "ld_login_account_report" : "ld_login_account");
        // Stored before initViews, because agreement(), the social-login branches and
        // onLoginResult all pass this field on later.
        this.clickListener = clickListener;
        initViews(activity, clickListener);
    }

    /**
     * Runs when the user accepts on the agreement page. If a WeChat or QQ jump was parked, it goes
     * there and clears the tag, otherwise it resumes login.
     */
    @Override
    public void agreement() {
        super.agreement();
        // Ticking the box lets the login() call below pass the agreement check, and the box's
        // change listener saves the new state.
        agreementCheckBox.setChecked(true);
        if (pendingAgreementAction != 0) {
            jumpAgreementPage(activity, clickListener, pendingAgreementAction);
            // The tag is cleared after the jump, so a later accept with nothing parked falls
            // through to login.
            pendingAgreementAction = 0;
        } else {
            login(activity);
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == getViewId("login_account_select_chick")) {
            // false lets the same arrow both open and close the list.
            toggleAccountList(false);
        } else if (id == getViewId("see_pwd_img")) {
            passwordEdit.seePwdClick(seePwdImage, false);
            movePasswordCursorToEnd();
        } else if (id == getViewId("agreement_layout")) {
            agreementCheckBox.setChecked(!agreementCheckBox.isChecked());
            // setServiceAgreed gets the new state, on top of the save done by the checkbox's
            // change listener.
            AccountManager.getInstance().setServiceAgreed(agreementCheckBox.isChecked());
        } else if (id == getViewId("wx_login")) {
            // Without the agreement, the requested page is parked in pendingAgreementAction and
            // the agreement page (tag 110) opens first.
            if (agreementCheckBox.isChecked())
                jumpAgreementPage(activity, clickListener, 100);
            else {
                pendingAgreementAction = 100;
                jumpAgreementPage(activity, clickListener, 110);
            }
        } else if (id == getViewId("qq_login")) {
            if (agreementCheckBox.isChecked())
                jumpAgreementPage(activity, clickListener, 102);
            else {
                pendingAgreementAction = 102;
                jumpAgreementPage(activity, clickListener, 110);
            }
        }
    }

    private void initViews(Activity activity, View.OnClickListener clickListener) {
        // Reported once each time the page is built.
        EventReporter.report(80010, "display");

        this.activity = activity;
        passwordEdit = (MyEditText) contentView.findViewById(ResourceUtil.getResourceId(activity,
                "id", "login_account_password"));
        usernameEdit = (MyEditText) contentView.findViewById(ResourceUtil.getResourceId(activity,
                "id", "login_account_username"));
        usernameEdit.setOnFocusChangeListener(focusListener);
        forgetPasswordView = (TextView) contentView.findViewById(ResourceUtil.getResourceId(activity,
                "id", "login_account_forget_password"));
        // Tag 4 sends forgot-password taps to the shared handler.
        forgetPasswordView.setTag(4);
        forgetPasswordView.setOnClickListener(clickListener);
        getCodeView = (TextView) contentView.findViewById(ResourceUtil.getResourceId(activity,
                "id", "login_get_code"));
        getCodeView.setOnClickListener(this);
        getCodeView.setClickable(true);
        loginButton = (Button) contentView.findViewById(ResourceUtil.getResourceId(activity,
                "id", "login_account_login"));
        // The button starts disabled. In this page only showSavedAccount and LoginTextWatcher
        // enable it.
        loginButton.setEnabled(false);
        registerView = (TextView) contentView.findViewById(ResourceUtil.getResourceId(activity,
                "id", "register_view"));
        accountListView = (ListView) ResourceUtil.findViewByName(activity,
                "account_list_view", contentView);
        accountListLayout = ResourceUtil.findViewByName(activity,
                "account_list_layout", contentView);
        selectLayout = (RelativeLayout) ResourceUtil.findViewByName(activity,
                "login_account_select_chick", contentView);
        selectArrowImage = (ImageView) ResourceUtil.findViewByName(activity,
                "login_account_select", contentView);
        portraitImage = (ImageView) ResourceUtil.findViewByName(activity,
                "user_portrait_img", contentView);
        selectLayout.setOnClickListener(this);
        seePwdImage = (ImageView) ResourceUtil.findViewByName(activity,
                "see_pwd_img", contentView);
        seePwdImage.setOnClickListener(this);

        agreementLayout = ResourceUtil.findViewByName(activity, "agreement_layout", contentView);
        agreementLayout.setOnClickListener(this);
        agreementCheckBox = (CheckBox) ResourceUtil.findViewByName(activity, "register_accept_agreement", contentView);
        // In the ad-serving build the checkbox is never restored from storage, so the user must
        // tick it again each time.
        if (!LdReportDataMgr.getInstance().isAdServing()) {
            agreementCheckBox.setChecked(AccountManager.getInstance().loadServiceAgreement(this.activity));
        }
        // The listener is attached after the restore, so loading the saved state does not write it
        // back.
        agreementCheckBox.setOnCheckedChangeListener(new LoginAgreementCheckListener(this));
        TextView showAgreement = (TextView) ResourceUtil.findViewByName(activity, "show_agreement", contentView);
        showAgreement.setTag(33);
        showAgreement.setOnClickListener(clickListener);
        TextView showPrivacy = (TextView) ResourceUtil.findViewByName(activity, "privacy_policy", contentView);
        showPrivacy.setTag(35);
        showPrivacy.setOnClickListener(clickListener);
        setTestViewAntiAlias(showAgreement);
        setTestViewAntiAlias(showPrivacy);
        setTestViewAntiAlias(forgetPasswordView);
        setTestViewAntiAlias(registerView);
        ImageView weiXinLogin = ((ImageView) contentView.findViewById(ResourceUtil.getResourceId(this.activity,
                "id", "wx_login")));
        weiXinLogin.setOnClickListener(this);
        ImageView qqLogin = (ImageView) contentView.findViewById(ResourceUtil.getResourceId(this.activity,
                "id", "qq_login"));
        qqLogin.setOnClickListener(this);
        ImageView qrcodeLogin = ((ImageView) contentView.findViewById(ResourceUtil.getResourceId(this.activity,
                "id", "qrcode_login")));
        InitResult result = AccountApiImpl.getInstance().getInitResult();
        // The QR code entry shows only when the init result exists and isqrcode is exactly 1; a
        // null result hides it.
        if (result == null || result.isqrcode != 1) {
            qrcodeLogin.setVisibility(View.GONE);
        } else {
            qrcodeLogin.setVisibility(View.VISIBLE);
            // Tag 108 sends QR code taps to the shared handler.
            qrcodeLogin.setTag(108);
            qrcodeLogin.setOnClickListener(clickListener);
        }

        loginButton.setOnClickListener(new LoginButtonClickListener(this, activity));
        // Tag 105 sends taps on the register view to the shared handler.
        registerView.setTag(105);
        registerView.setOnClickListener(clickListener);
        // Registers loginListener as the one-shot login listener. The empty name leaves the fields
        // untouched.
        prefillUsername("");
        passwordEdit.setOnEditorActionListener(editorActionListener);
        usernameEdit.setOnEditorActionListener(editorActionListener);

        // This clears both fields, so the saved session below must be filled in after it or it
        // would be wiped.
        setupInputFields();

        List<PublicUserInfo> accountList = AccountFileSystem.getInstance().getUserAccountList(this
                .activity);
        // With no saved accounts the picker arrow is hidden, so the list cannot be opened.
        if (accountList == null || accountList.isEmpty()) {
            selectLayout.setVisibility(View.GONE);

        } else {
            selectLayout.setVisibility(View.VISIBLE);

            AccountListAdapter accountListAdapter = new AccountListAdapter(this.activity,
                    accountList);
            accountListView.setAdapter(accountListAdapter);
            // The adapter and the item listener receive the same list object.
            accountListView.setOnItemClickListener(new AccountItemClickListener(this,
                    accountList));
            accountListLayout.setOnClickListener(new AccountListLayoutClickListener(this));

            accountListAdapter.setCallback(new AccountListAdapterCallback(this));
        }

        Session user = AccountFileSystem.getInstance().autoLoadUser(this.activity);
        if (user != null) {
            // With autoLogin 1 the stored session fills the form for token login; otherwise only
            // the name is restored and the password must be typed.
            if (user.autoLogin == 1) {
                // accountList may be null or empty here, and showSavedAccount then skips the
                // avatar lookup.
                showSavedAccount(user.userName, user.sessionId, user.loginInfo, accountList);
            } else {
                usernameEdit.setText(user.userName);
                passwordEdit.setText("");
            }
            // Runs in both branches, but moves nothing for names shorter than 2 characters.
            moveUsernameCursorToEnd();
        }

        // The watchers are attached last, so the programmatic setText calls above do not trigger
        // them.
        usernameEdit.setTextWatcherListener(textWatcher);
        passwordEdit.setTextWatcherListener(textWatcher);

        View loginLayout = ResourceUtil.findViewByName(activity, "account_login_layout", contentView);
        // Taps on the form background use the same listener type as the list overlay.
        loginLayout.setOnClickListener(new AccountListLayoutClickListener(this));

        if (LdReportDataMgr.getInstance().isAdServing()) {
            forgetPasswordView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Leaves token mode, so the next login sends the typed username and password. It also hides
     * the avatar and restores the narrow padding that showSavedAccount widened.
     */
    final void resetForm() {
        autoLoginMode = false;
        // autoLoginMode is cleared first, so the watcher run that this setText triggers does not
        // call resetForm again.
        passwordEdit.setText("");
        portraitImage.setVisibility(View.GONE);
        usernameEdit.setPadding((int) this.activity.getResources().getDimension(
                ResourceUtil.getResourceId(this.activity, "dimen", "ld_dp_13")), 0, 0, 0);
        // true closes the account list whatever its state.
        toggleAccountList(true);
    }

    /**
     * With closeOnly true the list is always hidden. Otherwise the list opens only if it is
     * currently gone, and any other state closes it.
     */
    public void toggleAccountList(boolean closeOnly) {
        // Example: if the list is VISIBLE and closeOnly is false, the else branch runs and closes
        // it. If the list is GONE and closeOnly is true, it stays gone and shows the down arrow.
        // An INVISIBLE list is also treated as open.
        if (accountListLayout.getVisibility() == View.GONE && !closeOnly) {
            accountListLayout.setVisibility(View.VISIBLE);
            selectArrowImage.setImageResource(ResourceUtil.getResourceId(this.activity,
                    "drawable", "ld_login_register_arrow_up"));
        } else {
            selectArrowImage.setImageResource(ResourceUtil.getResourceId(this.activity,
                    "drawable", "ld_login_register_arrow_down"));
            accountListLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the form from a saved account. The session id and login info are held in the field
     * tags and read back by login() in auto mode. The six asterisks are only a placeholder so the
     * password is not empty.
     */
    void showSavedAccount(String userName, String sessionId, String loginInfo, List<PublicUserInfo> accountList) {
        // autoFilling is set for the duration of these setText calls and cleared at the end.
        autoFilling = true;
        // Set before the setText calls, so the watcher runs during them see token mode and hide
        // the eye icon.
        autoLoginMode = true;
        usernameEdit.setText(userName);
        passwordEdit.setText("******");
        // The tags are not cleared by resetForm; login() reads them only while autoLoginMode is
        // true.
        usernameEdit.setTag(sessionId);
        passwordEdit.setTag(loginInfo);

        // Set after the setText calls, so the button stays enabled even if the watcher disabled it
        // because userName was empty.
        loginButton.setEnabled(true);
        if (accountList != null && !accountList.isEmpty()) {
            for (PublicUserInfo info : accountList) {
                // The avatar shows only for the first saved entry whose username matches. With no
                // match the avatar and padding are left as they were.
                if (info.username.equals(userName)) {
                    portraitImage.setVisibility(View.VISIBLE);

                    if (info.portrait_url != null && !info.portrait_url.isEmpty()) {
                        // Picasso loads the portrait from the URL into the view. The fallback
                        // below uses the bundled default avatar.
                        Picasso.with(this.activity).load(info.portrait_url).into(portraitImage);
                    } else {
                        portraitImage.setImageResource(ResourceUtil.getResourceId(this.activity,
                                "drawable", "ld_default_avatar"));
                    }

                    // The wider left padding is set only when a matching entry shows the avatar.
                    usernameEdit.setPadding((int) this.activity.getResources().getDimension(
                            ResourceUtil.getResourceId(this.activity, "dimen", "ld_dp_35")), 0, 0, 0);
                    break;
                }
            }
        }

        // The eye is hidden while the field holds the placeholder.
        seePwdImage.setVisibility(View.GONE);
        passwordEdit.seePwdClick(seePwdImage, true);
        usernameEdit.requestFocus();

        // The list is closed whether the fill came from the list or from initViews.
        toggleAccountList(true);
        moveUsernameCursorToEnd();
        autoFilling = false;
    }

    /**
     * Stored by login() and handed to onLoginResult by the result listener. It is not reset after
     * being dismissed.
     */
    Dialog loginDialog;
    private boolean loggingIn;
    /**
     * Guards endRequest, so a result delivered without a preceding login() call ends no stat
     * request.
     */
    private boolean taskStarted;
    private int loginTaskId;

    public void login(Activity activity) {
        // Ignores repeat taps while a login is in flight; onLoginResult clears the flag.
        if (loggingIn) return;

        // Without the agreement, this raises a click with tag 110 so the shared handler opens the
        // agreement page. Accepting there calls agreement(), which logs in again.
        if (!agreementCheckBox.isChecked()) {
            // 做偷懒法，直接跳转至协议页面，点击同意之后会自动执行登陆
            pendingAgreementAction = 0;
            // A throwaway View carries the tag into the same click path that the page's tagged
            // views use.
            View v = new View(this.activity);
            v.setOnClickListener(clickListener);
            v.setTag(110);
            v.performClick();
            return;
        }

        LoginInfo loginInfo = new LoginInfo();
        // Example: "  bob " becomes "bob", while "   " becomes empty and is rejected below.
        String username = usernameEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();
        // Only the username is trimmed; a password of spaces is accepted as is.
        if (username.equals("")) {
            LdToastUitl.ToastMessage(activity, "用户名不能为空");
            return;
        }

        if (password.equals("")) {
            LdToastUitl.ToastMessage(activity, "密码不能为空");
            return;
        }
        // Nothing sets loggingIn before this point, so every early return above leaves login
        // retryable.
        loggingIn = true;
        loginDialog = LdDialogHelper.showProgress(activity, "账号登录中", false);
        EventReporter.report(80013, "click");

        // In auto mode the tags set by showSavedAccount hold the uid and auth, and the asterisk
        // text is not sent.
        if (autoLoginMode) {
            // autoLoginMode is set true only by showSavedAccount, which also sets both tags to the
            // String arguments it was given.
            loginInfo.uid = (String) usernameEdit.getTag();
            loginInfo.auth = (String) passwordEdit.getTag();
            loginInfo.loginmode = "auto";
        } else {
            loginInfo.username = username;
            loginInfo.password = password;
            loginInfo.loginmode = "username";
        }

        // taskStarted and loginTaskId pair with the endRequest call in onLoginResult.
        taskStarted = true;
        loginTaskId = StatReporter.getInstance().beginRequest("account_login", "账号登录");
        // loginListener is the same object registered as the one-shot listener, so the reply
        // reaches onLoginResult.
        AccountManager.getInstance().login2(activity, loginInfo, loginListener);
    }

    /**
     * Always clears the in-flight flag and the dialog first, so a failed login can be retried.
     */
    void onLoginResult(Dialog loginDialog, int code, String msg, Session info) {
        loggingIn = false;

        if (loginDialog != null) loginDialog.dismiss();
        // Codes 1000 and 3002 close the stat request with no message; any other code records msg
        // as its error.
        if (taskStarted) {
            StatReporter.getInstance().endRequest(this.activity, loginTaskId, (code == 1000 ||
                    code == 3002) ? null : msg);
        }
        // Cleared even when no request was open, so a second result never ends the same task
        // twice.
        taskStarted = false;

        int operateType = OPERATE_USER_LOGIN;
        // A session without a bound phone is handled as a phone login (3); otherwise as a user
        // login (0).
        if (info != null && !info.hasPhone) {
            operateType = OPERATE_PHONE_LOGIN;
        }

        // Runs for every code, success or failure.
        handleSessionResult(this.activity, operateType, code, msg, info, clickListener);

        // 登录失败时将焦点移到登录按钮
        if (code != 1000) {
            // Focus moves to the button only when neither field has it, so a user correcting a
            // field keeps the cursor there.
            if (passwordEdit != null && usernameEdit != null &&
                    !passwordEdit.hasFocus() && !usernameEdit.hasFocus()) {
                // requestFocus does nothing on a view that is not focusable, so both flags are set
                // first.
                loginButton.setFocusable(true);
                loginButton.setFocusableInTouchMode(true);
                loginButton.requestFocus();
            }
        }
    }

    /**
     * A null or empty name changes no fields, but the one-shot listener is always registered
     * again.
     */
    public void prefillUsername(String userName) {
        if (userName != null && !userName.equals("")) {
            // Leaving token mode means the next login sends the typed text and ignores the tags.
            autoLoginMode = false;
            usernameEdit.setText(userName);
            passwordEdit.setText("");
        }
        AccountManager.getInstance().setOneShotLoginListener(loginListener);
    }

    private void setupInputFields() {
        // In initViews these setText calls run before the watchers are attached.
        usernameEdit.setText("");
        passwordEdit.setText("");
        EventReporter.report(80014, "click");

        forgetPasswordView.setVisibility(View.VISIBLE);

        getCodeView.setVisibility(View.GONE);

        usernameEdit.setHint("输入手机号码或用户名");

        // Restricts the username to ASCII letters, digits and underscore. The input type set next
        // keeps these keys.
        usernameEdit.setKeyListener(DigitsKeyListener
                .getInstance("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ_"));
        usernameEdit.setInputType(InputType.TYPE_CLASS_TEXT);

        passwordEdit.setHint("输入密码");
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Passwords longer than 20 characters are cut off at input.
        passwordEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});

        // This registers the one-shot listener again. initViews has already called prefillUsername
        // just before this.
        prefillUsername("");
        // If the field already has focus, only the cursor is moved.
        if (!usernameEdit.isFocused()) {
            usernameEdit.setFocusable(true);
            usernameEdit.setFocusableInTouchMode(true);
            usernameEdit.requestFocus();
        } else moveUsernameCursorToEnd();
    }

    /**
     * Only moves the cursor for text of at least 2 characters. Exceptions are printed and
     * swallowed so a bad selection cannot break the UI.
     */
    final void moveUsernameCursorToEnd() {
        try {
            // Example: "ab" puts the cursor at 2, while "a" leaves it where it was.
            if (usernameEdit.getText().toString().length() > 1)
                usernameEdit.setSelection(usernameEdit.getText().length());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Uses the same length rule as moveUsernameCursorToEnd, so a one-character password keeps its
     * cursor where it was.
     */
    private void movePasswordCursorToEnd() {
        try {
            if (passwordEdit.getText().toString().length() > 1)
                passwordEdit.setSelection(passwordEdit.getText().length());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
