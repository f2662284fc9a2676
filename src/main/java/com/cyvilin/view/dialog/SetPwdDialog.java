/*
 * Runs the second step of a password reset: the user types a new password twice, and the dialog
 * checks both entries and sends the reset request together with the account given to the
 * constructor. As the user edits, onTextEmpty and updateView record each field's valid state
 * through updateState, and setTipsView shows or hides the single tip line. The Confirm button
 * starts ACTION_FIND_PASSWORD, and the reply comes back through notifyDataChanged. On success it
 * closes the surrounding containers, starts ACTION_LOGIN with the same account and password, and
 * closes itself.
 */
package com.cyvilin.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvilin.common.ToastUtils;
import com.cyvilin.game.sdk.base.ActionCode;
import com.cyvilin.game.sdk.base.IActionContainer;
import com.cyvilin.http.HttpResult;

public class SetPwdDialog extends BasePasswordDialog implements View.OnClickListener {
    private static final String TAG = "SetPwdDialog";
    private Context mContext;
    private EditText etPassword;
    private EditText etConfirm;
    private Button mConfirmBtn;
    private TextView tvTips;
    private ImageView mBackBtn, ivDeletePwd, ivDeleteConfirm;

    private String account = null;

    public SetPwdDialog(Context context, String account) {

        super(context);
        this.mContext = context;
        this.account = account;
    }

    @Override
    protected int getContentLayoutId() {
        return loadLayout(getSDKTheme().setPwdLayout());
    }

    @Override
    protected void setupView(View contentView) {
        setTitleText(loadString("fs_title_modify_pwd_text"));

        etPassword = contentView.findViewById(loadId("et_setpwd_account_dialog"));
        etConfirm = contentView.findViewById(loadId("et_setpwd_password_dialog"));

        // The -1 argument is passed through to the base class. The returned view is cast to
        // ImageView, so the theme layout must supply an ImageView here.
        mBackBtn = (ImageView) getCloseButton(contentView, -1);
        mBackBtn.setOnClickListener(this);

        ivDeletePwd = contentView.findViewById(loadId("iv_setpwd_del_account_dialog"));
        ivDeletePwd.setOnClickListener(this);

        ivDeleteConfirm = contentView.findViewById(loadId("iv_setpwd_del_password_dialog"));
        ivDeleteConfirm.setOnClickListener(this);


        mConfirmBtn = contentView.findViewById(loadId("btn_setpwd_log_dialog"));
        mConfirmBtn.setOnClickListener(this);

        tvTips = contentView.findViewById(loadId("tv_set_pwd_tips"));

        // Registration needs the delete icons, so it has to run after the findViewById calls
        // above. Otherwise addEditText would receive null views.
        initInputMap();
        applyDialogCompat();

    }

    @Override
    protected void onTextEmpty(EditText editText) {
        // An empty field is marked valid, so clearing it hides its tip instead of showing an
        // error. The confirm field is then checked again, because its tip may depend on the
        // password field that just changed.
        if (editText != null && TextUtils.isEmpty(editText.getText())) {
            setTipsView(true, editText);
            if (TextUtils.isEmpty(etConfirm.getText())) {
                setTipsView(true, etConfirm);
            } else {
                updateView(etConfirm);
            }
        }
    }

    @Override
    protected void updateView(EditText editText) {
        // Lengths 6 to 20 inclusive pass. For example, "abc12" (5 characters) shows the length tip
        // and returns before any comparison, so a short password never produces the mismatch tip.
        if (editText.getText().length() < 6 || editText.getText().length() > 20) {
            setTipsView(false, editText, getPasswordShortNumericalTips());
            return;
        } else {
            setTipsView(true, editText);
        }
        // The two fields are compared only when both are filled. For example, "abcdef" against
        // "abcdeg" marks etConfirm invalid with the mismatch tip, while an empty confirm field
        // leaves its state unchanged.
        if (!TextUtils.isEmpty(etPassword.getText()) && !TextUtils.isEmpty(etConfirm.getText())) {
            if (!etPassword.getText().toString().equals(etConfirm.getText().toString())) {
                setTipsView(false, etConfirm, getPasswordNotIdenticalTips());
            } else {
                setTipsView(true, etConfirm);
            }
        }
    }

    /**
     * The state is recorded first, and getInputState then decides visibility. The tip is hidden
     * whenever that reports true. Otherwise only the first prompt is shown, and a call with no
     * prompt hides the line.
     */
    private void setTipsView(boolean isCanSend, EditText editText, String... prompt) {
        updateState(isCanSend, editText);
        if (getInputState()) {
            tvTips.setVisibility(View.INVISIBLE);
        } else {
            if (prompt != null && prompt.length > 0) {
                tvTips.setVisibility(View.VISIBLE);
                tvTips.setText(prompt[0]);
            } else {
                tvTips.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected void initInputMap() {

        addEditText(etPassword, ivDeletePwd);
        addEditText(etConfirm, ivDeleteConfirm);
    }

    @Override
    public void onClick(View v) {
        if (v == ivDeletePwd) {
            // Clearing a field also resets it to valid, so a stale error cannot block the next
            // submit.
            etPassword.setText("");
            updateState(true, etPassword);
        }
        if (v == ivDeleteConfirm) {
            etConfirm.setText("");
            updateState(true, etConfirm);
        }

        if (v == mBackBtn) {
            dismiss();
        }

        if (v == mConfirmBtn) {

            // The checks run in order: password empty or invalid, then confirm empty, then
            // mismatch or confirm invalid. The first failure shows its tip and stops, so only one
            // tip is visible at a time.
            String strPassword = etPassword.getText().toString().trim();
            String strConfirm = etConfirm.getText().toString().trim();
            if (TextUtils.isEmpty(strPassword) || !getEditState(etPassword)) {
                updateView(etPassword);
                return;
            }
            if (TextUtils.isEmpty(strConfirm)) {
                updateView(etConfirm);
                return;
            }

            if (!strPassword.equals(strConfirm) || !getEditState(etConfirm)) {

                setTipsView(false, etConfirm, getPasswordNotIdenticalTips());
                return;
            }

            Bundle arg = new Bundle();
            // The values sent are the trimmed strings, while the length check in updateView counts
            // the raw text.
            arg.putString("ActionCode.Argument.account", account);
            arg.putString("ActionCode.Argument.password", strPassword);
            sendAction(ActionCode.ACTION_FIND_PASSWORD, arg);


        }
    }

    @Override
    public void notifyDataChanged(int code, Object data) {
        // The data is cast to HttpResult without checking the code argument. A null result or a
        // nonzero result code returns silently and leaves the dialog open.
        HttpResult result = (HttpResult) data;
        if (result == null || result.code != 0) {
            return;
        }
        ToastUtils.toastShow(getContext(), "重置成功");

        // The grandparent container is closed before the parent, and only when a parent exists.
        if (getParentContainer() != null) {
            IActionContainer con = getParentContainer().getParentContainer();
            if (con != null) {
                con.close();
            }
            getParentContainer().close();
        }

        Bundle arg = new Bundle();
        arg.putString("ActionCode.Argument.account", account);
        // The password is read from the field again rather than kept from the request, so it still
        // matches the value sent for the reset as long as the field has not changed.
        arg.putString("ActionCode.Argument.password", etPassword.getText().toString().trim());
        sendAction(ActionCode.ACTION_LOGIN, arg);

        close();
    }
}
