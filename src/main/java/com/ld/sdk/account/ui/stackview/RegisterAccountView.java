/*
 * Builds the account registration form from the "ld_register_account" layout and wires each
 * control to a small listener class that calls back into this view. The three text fields share
 * one text watcher and one editor-action listener, and the password icons toggle visibility. Links
 * for the agreement, the privacy policy and going back to login are tagged with integers and sent
 * to the caller's click listener, which tells them apart by tag. register() blocks a second
 * request while one runs, requires the agreement box, then shows a progress dialog and passes the
 * form data to AccountApiImpl.accountReg with a callback.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ld.sdk.AccountManager;
import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.entry.info.AccountInfo;
import com.ld.sdk.account.ui.stackview.weight.MyEditText;
import com.ld.sdk.common.util.EventReporter;
import com.ld.sdk.common.util.LdDialogHelper;
import com.ld.sdk.common.util.LdToastUitl;
import com.ld.sdk.common.util.ResourceUtil;
import com.ld.sdk.report.StatReporter;

public class RegisterAccountView extends BaseView {

    MyEditText usernameEdit, passwordEdit, confirmPasswordEdit;
    CheckBox agreementCheckBox;
    Button registerButton;
    ImageView seePwdImage, confirmSeePwdImage;

    /**
     * One watcher instance serves all three fields, so it cannot tell which field changed.
     */
    private MyEditText.TextWatcherListener textWatcher = new RegisterTextWatcher(this);
    private TextView.OnEditorActionListener editorActionListener = new RegisterEditorActionListener(this);
    android.app.Activity activity;

    /**
     * Receives clicks from the tagged links; each link's tag identifies it to the caller.
     */
    View.OnClickListener clickListener;

    public RegisterAccountView(Activity activity, View.OnClickListener listener) {
        super(activity, "ld_register_account");
        // The listener is stored before initViews runs, because initViews attaches it to the
        // tagged links.
        this.clickListener = listener;
        initViews(activity);
    }

    @Override
    public void agreement() {
        // Runs the base handling first, then also ticks the box on this form.
        super.agreement();
        agreementCheckBox.setChecked(true);
    }

    private void initViews(final Activity activity) {
        this.activity = activity;

        usernameEdit = (MyEditText) contentView.findViewById(ResourceUtil.getResourceId(activity, "id", "register_account_username"));
        passwordEdit = (MyEditText) contentView.findViewById(ResourceUtil.getResourceId(activity, "id", "register_account_password"));
        confirmPasswordEdit = (MyEditText) contentView.findViewById(ResourceUtil.getResourceId(activity, "id", "register_confirm_account_password"));
        // agreementCheckBox is only looked up below, so here the null check in
        // restoreAgreementState leaves the box as the layout defines it.
        restoreAgreementState();

        View agreement = ResourceUtil.findViewByName(activity, "agreement_layout", contentView);
        agreementCheckBox = (CheckBox) ResourceUtil.findViewByName(activity, "register_accept_agreement", contentView);
        agreement.setOnClickListener(new RegisterAgreementLayoutClickListener(this));

        TextView showAgreement = (TextView) ResourceUtil.findViewByName(activity, "show_agreement", contentView);
        // The shared clickListener receives this view and can read 33 from its tag.
        showAgreement.setTag(33);
        showAgreement.setOnClickListener(clickListener);
        showAgreement.getPaint().setAntiAlias(true);
        TextView showPrivacy = (TextView) ResourceUtil.findViewByName(activity, "privacy_policy", contentView);
        showPrivacy.setTag(35);
        showPrivacy.setOnClickListener(clickListener);
        showPrivacy.getPaint().setAntiAlias(true);

        agreementCheckBox.setOnCheckedChangeListener(new RegisterAgreementCheckListener(this));

        registerButton = (Button) contentView.findViewById(ResourceUtil.getResourceId(activity, "id", "register_account_register"));
        // The button starts disabled; RegisterEditorActionListener also checks this state before
        // registering on Enter.
        registerButton.setEnabled(false);
        registerButton.setOnClickListener(new RegisterButtonClickListener(this));

        TextView backLogin = (TextView) contentView.findViewById(ResourceUtil.getResourceId(activity, "id", "back_login"));
        // Tagged 11 so the shared clickListener can route the tap back to the login screen.
        backLogin.setTag(11);
        backLogin.setOnClickListener(clickListener);

        usernameEdit.setOnEditorActionListener(editorActionListener);
        passwordEdit.setOnEditorActionListener(editorActionListener);
        confirmPasswordEdit.setOnEditorActionListener(editorActionListener);

        usernameEdit.setTextWatcherListener(textWatcher);
        passwordEdit.setTextWatcherListener(textWatcher);
        confirmPasswordEdit.setTextWatcherListener(textWatcher);

        seePwdImage = (ImageView) ResourceUtil.findViewByName(activity, "see_pwd_img", contentView);
        confirmSeePwdImage = (ImageView) ResourceUtil.findViewByName(activity, "see_pwd_img1", contentView);

        seePwdImage.setOnClickListener(new RegisterPasswordVisibilityListener(this));
        confirmSeePwdImage.setOnClickListener(new RegisterConfirmVisibilityListener(this));

        // Sets up the customer-service contact entry defined in BaseView.
        setContactService(activity);
    }

    /**
     * Set at the start of register() so repeated taps or Enter presses cannot start a second
     * request.
     */
    boolean isRegistering;

    public void register(Activity activity) {
        if (isRegistering) return;
        isRegistering = true;

        // On an unchecked agreement the flag is cleared again, so the user can retry after ticking
        // the box.
        if (!agreementCheckBox.isChecked()) {
            isRegistering = false;
            LdToastUitl.ToastMessage(this.activity, "请勾选以上协议");
            return;
        }
        EventReporter.report(80019, "click");
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.userName = usernameEdit.getText().toString();
        accountInfo.password = passwordEdit.getText().toString();
        // The confirmation text is sent as well; this method does not compare the two passwords.
        accountInfo.confirmNewPwd = confirmPasswordEdit.getText().toString();
        Dialog dialog = LdDialogHelper.showProgress(activity, "账号注册中", false);
        // The returned taskId goes into the callback along with the dialog and the account data.
        int taskId = StatReporter.getInstance().beginRequest("account_reg", "账号注册");
        AccountApiImpl.getInstance().accountReg(accountInfo, new RegisterAccountCallback(this, dialog, activity, taskId, accountInfo));
    }

    public void restoreAgreementState() {
        if (agreementCheckBox != null) {
            // The box is ticked only while the SDK reports ready; otherwise it is cleared.
            if (AccountManager.getInstance().isSdkReady()) agreementCheckBox.setChecked(true);
            else agreementCheckBox.setChecked(false);
        }
    }
}
