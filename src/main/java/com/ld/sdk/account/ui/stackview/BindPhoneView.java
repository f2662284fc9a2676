/*
 * Shows a phone-binding form with a phone-number input, a verification-code input and submit,
 * get-code and back controls. The constructor inflates "ld_bind_phone" and takes the current
 * session. The get-code control goes to the shared listener with tag 12. Submit and back go to
 * BindPhoneSubmitListener and BindBackListener, and both inputs share one text watcher and one
 * editor-action listener. Callers need setBindMode after construction to set the description text,
 * hide the back button if needed, and give it the tag the shared listener routes on.
 * sendVerifyCode and submitBind each open a progress dialog and pass it to their async callback
 * together with this view.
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
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.ui.stackview.weight.MyEditText;
import com.ld.sdk.common.util.LdDialogHelper;
import com.ld.sdk.common.util.ResourceUtil;

public class BindPhoneView extends BaseView {
    boolean fromLoginFlow;
    int sourceCode;
    boolean mustBind;
    MyEditText phoneNumberInput;
    MyEditText codeInput;
    Button bindButton;
    TextView getCodeButton;
    private View backButton;
    private TextView descView;
    Activity activity;

    /**
     * Captured once in initViews. setBindMode reads and clears isVerifyPhone on this instance,
     * even if the current session changes later.
     */
    private Session session;

    /**
     * One instance is shared by both inputs, so the watcher is handed the whole view, not a single
     * field.
     */
    private MyEditText.TextWatcherListener textWatcher = new BindTextWatcher(this);

    private TextView.OnEditorActionListener editorActionListener
            = new BindEditorActionListener(this);

    View.OnClickListener listener;

    /**
     * 创建view
     */
    public BindPhoneView(Activity activity, View.OnClickListener listener) {
        super(activity, "ld_bind_phone");
        this.listener = listener;
        initViews(activity);
    }

    private void initViews(Activity activity) {
        this.activity = activity;
        session = AccountManager.getInstance().getCurSession2();
        phoneNumberInput =
                (MyEditText) contentView.findViewById(
                        ResourceUtil.getResourceId(activity, "id", "bind_phone_number"));
        codeInput = (MyEditText) contentView.findViewById(
                ResourceUtil.getResourceId(activity, "id", "bind_phone_code"));
        bindButton = (Button) contentView.findViewById(
                ResourceUtil.getResourceId(activity, "id", "account_bind_phone"));
        getCodeButton = (TextView) contentView.findViewById(
                ResourceUtil.getResourceId(activity, "id", "bind_phone_get_code"));
        getCodeButton.setTag(12);
        getCodeButton.setOnClickListener(listener);
        descView = (TextView) contentView.findViewById(
                ResourceUtil.getResourceId(activity, "id", "bind_phone_desc"));

        bindButton.setOnClickListener(new BindPhoneSubmitListener(this));
        backButton = contentView.findViewById(
                ResourceUtil.getResourceId(activity, "id", "account_back"));
        backButton.setOnClickListener(new BindBackListener(this));

        phoneNumberInput.setOnEditorActionListener(editorActionListener);
        codeInput.setOnEditorActionListener(editorActionListener);
        phoneNumberInput.setTextWatcherListener(textWatcher);
        codeInput.setTextWatcherListener(textWatcher);
    }

    public void setBindMode(boolean fromLoginFlow, boolean mustBind, int sourceCode) {
        this.fromLoginFlow = fromLoginFlow;
        this.mustBind = mustBind;
        this.sourceCode = sourceCode;
        if (mustBind) {
            // INVISIBLE hides the back button but keeps its space in the layout.
            backButton.setVisibility(View.INVISIBLE);
            descView.setText("为了保护您的账号安全，请绑定手机");
        } else {
            descView.setText("为保障您的账号安全，请绑定您的手机号码。后续可以通过手机号登录及修改密码");
        }
        // Tags are chosen in priority order. sourceCode 106 gives 80, otherwise fromLoginFlow
        // gives 40, otherwise 5. For example, fromLoginFlow true with sourceCode 106 gives 80.
        if (sourceCode == 106) {
            backButton.setTag(80);
        } else if (this.fromLoginFlow) {
            backButton.setTag(40);
        } else {
            backButton.setTag(5);
        }
        // Overrides any tag above. Clearing the flag makes this a one-time effect, so a later
        // setBindMode call falls back to the rules above.
        if(session != null && session.isVerifyPhone) {
            backButton.setTag(70);
            session.isVerifyPhone = false;
        }
    }

    public void sendVerifyCode(Activity activity) {
        // The dialog cannot be cancelled by the user, so SendCodeCallback receives it along with
        // the activity.
        Dialog loadingDialog = LdDialogHelper.showProgress(activity, "", false);
        // The number is sent exactly as typed; this method itself does no format or empty check.
        AccountManager.getInstance().requestVerifyCode(
                phoneNumberInput.getText().toString(),
                VerifyCodeType.TYPE_BANG_PHONE_CODE,
                new SendCodeCallback(this, loadingDialog, activity));
    }

    public void submitBind() {
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.phone = phoneNumberInput.getText().toString();
        accountInfo.verifyCode = codeInput.getText().toString();
        // Uses the activity stored in initViews, not a parameter, unlike sendVerifyCode.
        Dialog loadingDialog = LdDialogHelper.showProgress(activity, "绑定手机中", false);
        AccountApiImpl.getInstance()
                .bindPhone(accountInfo, new BindPhoneCallback(this, loadingDialog));
    }
}
