/*
 * Shows the reset-password form of phone, new password and verification code, and sends its button
 * clicks to one external listener. Each clickable view carries an Integer tag: 12 asks for a code,
 * 30 resets the password, and 11 or 40 goes back, depending on bind-phone mode. sendVerifyCode and
 * resetPassword read the inputs, show a progress dialog that cannot be cancelled, and pass that
 * dialog to the callback object that gets the server reply.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ld.sdk.AccountManager;
import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.entry.VerifyCodeType;
import com.ld.sdk.account.entry.info.AccountInfo;
import com.ld.sdk.account.ui.stackview.weight.MyEditText;
import com.ld.sdk.common.util.LdDialogHelper;
import com.ld.sdk.common.util.ResourceUtil;

public class ForgetPasswordView extends BaseView {
    MyEditText phoneInput;
    MyEditText passwordInput;
    MyEditText codeInput;
    TextView getCodeText;
    Button resetButton;
    private View backLoginView;
    /**
     * One watcher and one editor-action listener are shared by all three inputs.
     */
    private MyEditText.TextWatcherListener textWatcher = new ForgetPasswordTextWatcher(this);
    private TextView.OnEditorActionListener editorActionListener = new ForgetPasswordEditorActionListener(this);
    /**
     * Set only by setBindPhoneMode; it picks which back tag is used.
     */
    boolean bindPhoneMode;
    /**
     * Never added to the layout here. It copies backLoginView's tag and listener, and
     * setBindPhoneMode keeps both tags in step.
     */
    View dummyBackView;
    Activity activity;

    public ForgetPasswordView(Activity activity, View.OnClickListener listener) {
        super(activity, "ld_forget_password");
        this.activity = activity;
        initViews(activity, listener);
    }

    private void initViews(Activity activity, View.OnClickListener listener) {
        phoneInput = (MyEditText) this.contentView.findViewById(ResourceUtil.getResourceId(activity, "id", "register_phone_number"));
        passwordInput = (MyEditText) this.contentView.findViewById(ResourceUtil.getResourceId(activity, "id", "register_account_password"));
        codeInput = (MyEditText) this.contentView.findViewById(ResourceUtil.getResourceId(activity, "id", "register_phone_code"));
        getCodeText = (TextView) this.contentView.findViewById(ResourceUtil.getResourceId(activity, "id", "find_account_password_get_code"));
        resetButton = (Button) this.contentView.findViewById(ResourceUtil.getResourceId(activity, "id", "forget_phone_password"));
        // The external listener tells clicks apart only by these tags, so it must recognise the
        // same numbers.
        getCodeText.setTag(Integer.valueOf(12));
        getCodeText.setOnClickListener(listener);
        resetButton.setTag(Integer.valueOf(30));
        resetButton.setOnClickListener(listener);
        backLoginView = this.contentView.findViewById(ResourceUtil.getResourceId(activity, "id", "back_login"));
        backLoginView.setTag(Integer.valueOf(11));
        backLoginView.setOnClickListener(listener);
        dummyBackView = new View(activity);
        dummyBackView.setTag(Integer.valueOf(11));
        dummyBackView.setOnClickListener(listener);
        this.phoneInput.setOnEditorActionListener(this.editorActionListener);
        this.passwordInput.setOnEditorActionListener(this.editorActionListener);
        this.codeInput.setOnEditorActionListener(this.editorActionListener);
        phoneInput.setTextWatcherListener(this.textWatcher);
        passwordInput.setTextWatcherListener(this.textWatcher);
        this.codeInput.setTextWatcherListener(this.textWatcher);
    }

    /**
     * In bind-phone mode both back views get tag 40, otherwise 11, so one back click can lead to
     * different screens.
     */
    public void setBindPhoneMode(Activity activity, boolean bindPhone) {
        this.bindPhoneMode = bindPhone;
        if (this.bindPhoneMode) {
            this.backLoginView.setTag(Integer.valueOf(40));
            this.dummyBackView.setTag(Integer.valueOf(40));
        } else {
            this.backLoginView.setTag(Integer.valueOf(11));
            this.dummyBackView.setTag(Integer.valueOf(11));
        }
        // This prefill depends on the account API's bound-phone state, not on the bindPhone
        // argument. When that state is false, whatever text is already in the field stays.
        if (AccountApiImpl.getInstance().isBindPhone()) {
            this.phoneInput.setText(AccountManager.getInstance().getCurSession2().mobile);
        }
    }

    public void sendVerifyCode(Activity activity) {
        // The dialog and activity go to SendCodeCallback, which holds them for the reply.
        Dialog pd = LdDialogHelper.showProgress(activity, "", false);
        AccountManager.getInstance().requestVerifyCode(this.phoneInput.getText().toString(), VerifyCodeType.TYPE_FIND_PASSWORD_CODE, new SendCodeCallback(this, pd, activity));
    }

    public void resetPassword() {
        // The field text is copied as typed, with no checks here; findPassword gets it, and
        // FindPasswordListener holds the progress dialog.
        AccountInfo info = new AccountInfo();
        info.phone = phoneInput.getText().toString();
        info.password = passwordInput.getText().toString();
        info.verifyCode = codeInput.getText().toString();
        Dialog pd = LdDialogHelper.showProgress(this.activity, "", false);
        AccountApiImpl.getInstance().findPassword(info, new FindPasswordListener(this, pd));
    }
}
