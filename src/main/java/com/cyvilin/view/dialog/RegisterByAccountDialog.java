/*
 * Registers a new user with account name, password and a confirmation. onCreateView wires the
 * three fields with their clear icons, the register button and a link to phone registration;
 * initEditText pairs fields with icons in the base input map and restricts typed characters.
 * Per-field validity lives in the base class through updateState and getEditState, and updateView
 * sets it (length 6 to 20, confirmation must match). A register click runs checkRegisteredInfo,
 * then toRegister sends ACTION_REQUEST_REGISTER_BY_ACCOUNT once; isRegistering blocks resending
 * until notifyDataChanged or any key press clears it.
 */
package com.cyvilin.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.LoginFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.cyvilin.common.Log;
import com.cyvilin.common.ToastUtils;
import com.cyvilin.game.sdk.base.ActionCode;

public class RegisterByAccountDialog extends BaseRegisterDialog {
    private final static String TAG = "RegisterByAccountDialog";

    private EditText etAccount;
    private EditText etPassword;
    private EditText etConfirm;
    private Button btnRegister;
    private ImageView ivDeleteAccount;
    private ImageView ivDeletePassword;
    private ImageView ivDeleteConfirm;
    private View viewRegPhone;
    //防止多次点击注册进度
    private boolean isRegistering = false;

    public RegisterByAccountDialog(Context context) {
        super(context);
    }

    @Override
    protected int getContentLayoutId() {
        return loadLayout(getSDKTheme().registerLayout(100));
    }

    @Override
    protected void onCreateView(View view) {
        setTitleText(loadString("fs_title_register_text"));

        this.etAccount = view.findViewById(loadId("et_account_register_account_dialog"));

        this.etPassword = view.findViewById(loadId("et_account_register_password_dialog"));

        this.etConfirm = view.findViewById(loadId("et_account_register_confirm_password"));

        this.ivDeleteAccount = view.findViewById(loadId("iv_register_del_account_dialog"));
        this.ivDeleteAccount.setOnClickListener(this);

        this.ivDeletePassword = view.findViewById(loadId("iv_register_del_password_dialog"));
        this.ivDeletePassword.setOnClickListener(this);

        this.ivDeleteConfirm = view.findViewById(loadId("iv_register_del_confirm_password"));
        this.ivDeleteConfirm.setOnClickListener(this);

        // Must follow the field and clear-icon lookups, because initInputMap pairs each field with
        // its icon.
        this.initEditText();

        this.btnRegister = view.findViewById(loadId("btn_account_register_log_dialog"));
        this.btnRegister.setOnClickListener(this);

        this.viewRegPhone = view.findViewById(loadId("ll_layout_phone_register"));
        this.viewRegPhone.setOnClickListener(this);

        Log.i(TAG, "onCreate");
    }

    /**
     * A field that becomes empty is marked valid so it shows no error while blank. The
     * confirmation is then rechecked: blank stays neutral, otherwise updateView compares it again.
     * Example: clearing the password with confirm "abc123" passes the length check, then returns
     * early because the password is empty.
     */
    @Override
    protected void onTextEmpty(EditText editText) {
        if (editText == null) {
            return;
        }
        if (TextUtils.isEmpty(editText.getText())) {
            this.updateState(true, editText);

            if (TextUtils.isEmpty(this.etConfirm.getText())) {
                this.updateState(true, this.etConfirm);
            } else {
                this.updateView(this.etConfirm);
            }
        }
    }

    @Override
    protected void updateView(EditText view) {
        // Account rule: 6 to 20 characters inclusive; "abc12" (5) is flagged, "abc123" passes.
        if (view == this.etAccount) {
            if (view.getText().length() < 6 || view.getText().length() > 20) {
                this.updateState(false, this.etAccount);
                return;
            }

            this.updateState(true, this.etAccount);
            return;
        }

        // Password and confirmation get the same length rule before any match check.
        if ((view == this.etPassword || view == this.etConfirm)
                && (view.getText().length() < 6 || view.getText().length() > 20)) {
            this.updateState(false, view);
            return;
        }

        // Any other field, or an in-range one, is marked valid first.
        this.updateState(true, view);

        // Matching is judged only once both password fields have text.
        if (TextUtils.isEmpty(this.etPassword.getText())
                || TextUtils.isEmpty(this.etConfirm.getText())) {
            return;
        }

        // Exact, untrimmed comparison: "abc123" against "abc124" flags the confirmation.
        if (!this.etPassword.getText().toString().equals(this.etConfirm.getText().toString())) {
            this.updateState(false, this.etConfirm);
            return;
        }

        this.updateState(true, this.etConfirm);
    }

    @Override
    protected void initInputMap() {
        this.addEditText(this.etAccount, this.ivDeleteAccount);
        this.addEditText(this.etPassword, this.ivDeletePassword);
        this.addEditText(this.etConfirm, this.ivDeleteConfirm);
    }

    private void initEditText() {
        this.initInputMap();

        // Allows only ASCII letters, digits and underscore; LoginFilter drops any other character
        // from typed or pasted text.
        LoginFilter.UsernameFilterGeneric loginFilter = new LoginFilter.UsernameFilterGeneric() {
            @Override
            public boolean isAllowed(char c) {
                String allowedCharacters = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ_";
                if (allowedCharacters.indexOf(c) != -1) {
                    return true;
                }
                return false;
            }
        };

        // One filter instance serves all three fields, so passwords share the account character
        // set.
        this.etAccount.setFilters(new InputFilter[]{loginFilter});
        this.etPassword.setFilters(new InputFilter[]{loginFilter});
        this.etConfirm.setFilters(new InputFilter[]{loginFilter});
    }

    @Override
    public void onClick(View v) {
        // The base handles its shared controls first; the branches below return after their match.
        super.onClick(v);

        if (v == this.ivDeleteAccount) {
            // Clearing also resets the field to the neutral valid state.
            this.etAccount.setText("");
            this.updateState(true, this.etAccount);
            return;
        }

        if (v == this.ivDeletePassword) {
            this.etPassword.setText("");
            this.updateState(true, this.etPassword);
            return;
        }

        if (v == this.ivDeleteConfirm) {
            this.etConfirm.setText("");
            this.updateState(true, this.etConfirm);
            return;
        }

        if (v == this.btnRegister) {
            if (!this.checkRegisteredInfo()) {
                return;
            }

            this.etAccount.clearFocus();
            this.etPassword.clearFocus();
            this.etConfirm.clearFocus();
            // The filter keeps spaces out, so trimming matches the raw field text.
            this.toRegister(etAccount.getText().toString().trim(), this.etPassword.getText().toString().trim());

            return;
        }

        if (v == this.viewRegPhone) {
            // The next dialog receives the same action listener and parent container, so its
            // results reach the same handler.
            this.dismiss();
            RegisterByPhoneDialog registerByPhoneDialog = new LoginByPhoneDialog(this.getActivity());
            registerByPhoneDialog.setActionListener(this.actionListener);
            registerByPhoneDialog.setParentContainer(this.getParentContainer());
            registerByPhoneDialog.show();
            return;
        }
    }

    /**
     * 检查注册是否正确输入
     *
     * @return true格式正确，false格式不正确
     */
    @Override
    protected boolean checkRegisteredInfo() {
        // An empty or flagged account shows a tip formatted with the bounds 6 and 20, then
        // rerunning updateView displays the error.
        if (TextUtils.isEmpty(this.etAccount.getText()) || !this.getEditState(this.etAccount)) {
            String sTips = this.getContext().getString(this.loadString("fs_account_must_be_text"));
            ToastUtils.toastShow(this.getContext(), String.format(sTips, 6, 20));
            this.updateView(this.etAccount);
            return false;
        }

        if (TextUtils.isEmpty(this.etPassword.getText()) || !this.getEditState(this.etPassword)) {
            ToastUtils.toastShow(this.getContext(), this.getPasswordShortNumericalTips());
            this.updateView(this.etPassword);
            return false;
        }

        // An empty confirmation gets its own prompt before the match test.
        if (TextUtils.isEmpty(this.etConfirm.getText())) {
            ToastUtils.toastShow(this.getContext(), this.getEnterPasswordAgainTips());
            this.updateState(false, this.etConfirm);
            return false;
        }

        // The flag is false for a length outside 6 to 20 or a mismatch; both show the
        // not-identical tip.
        if (!this.getEditState(this.etConfirm)) {
            ToastUtils.toastShow(this.getContext(), this.getPasswordNotIdenticalTips());
            this.updateState(false, this.etConfirm);
            return false;
        }

        // Base checks run only after all local checks pass.
        return super.checkRegisteredInfo();
    }

    /**
     * 发送注册请求
     *
     * @param account
     * @param password
     */
    private void toRegister(String account, String password) {
        // Ignores repeat taps while a request is pending.
        if (isRegistering) {
            return;
        }
        this.isRegistering = true;
        Bundle extras = new Bundle();

        // Keys are literal strings that the receiving action handler must use.
        extras.putString("ActionCode.Argument.account", account);
        extras.putString("ActionCode.Argument.password", password);

        this.sendAction(ActionCode.ACTION_REQUEST_REGISTER_BY_ACCOUNT, extras);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key, not only Back, lifts the repeat guard.
        this.isRegistering = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
           this.exitRegister();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exitRegister() {
    }

    @Override
    public void notifyDataChanged(int action, Object data) {
        this.isRegistering = false;
        this.onRegisterSuccess(data, this.etAccount.getText().toString(), this.etPassword.getText().toString());
    }
}
