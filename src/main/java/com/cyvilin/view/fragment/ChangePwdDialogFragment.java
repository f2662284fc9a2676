/*
 * Shows a change-password dialog with old, new and confirm fields, each paired with a clear icon.
 * Each field and its icon are registered with the base class through addEditText. updateView
 * checks a field's length and whether the two new-password fields match, and onTextEmpty clears
 * errors when a field is emptied. Both report through setTipsView, which records the field's state
 * with updateState and shows or hides one message line in tvTips. On confirm the fields are
 * checked in order and the request goes out through sendAction. Any server error comes back
 * through notifyDataChanged and is shown against the old password.
 */
package com.cyvilin.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvilin.common.Log;
import com.cyvilin.game.sdk.base.ActionCode;
import com.cyvilin.http.HttpResult;

/**
 * 修改密码提示框
 *
 */
public class ChangePwdDialogFragment extends BasePasswordFragment implements View.OnClickListener {

    private static final String TAG = "ChangePwdDialogFragment";
    private EditText etOldPwd;
    private EditText etNewPwd;
    private EditText etConfirmPwd;
    private Button mConfirmBtn;
    private TextView tvTips;
    private ImageView mBackBtn;
    private ImageView ivDeleteOld;
    private ImageView ivDeleteNew;
    private ImageView ivDeleteConfirm;
    /**
     * Set by the constructor, so getInstance returns the most recently constructed dialog, or null
     * before any has been built.
     */
    private static ChangePwdDialogFragment instance;

    public static ChangePwdDialogFragment getInstance() {
        return instance;
    }


    public ChangePwdDialogFragment() {
        instance = ChangePwdDialogFragment.this;
    }

    @Override
    public void onStart() {
        super.onStart();
        setBackgroundAlpha(0f);
        resetWindowSize();
    }

    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container,
                                  Bundle savedInstanceState) {

        View v = inflater.inflate(loadLayout(getSDKTheme().changePwdLayout()), container);
        setTitleText(v, loadString("fs_title_modify_pwd_text"));
        mBackBtn = (ImageView) getCloseButton(v,
                getArguments("IActionContainer.button", Integer.valueOf(-1)));
        mBackBtn.setOnClickListener(this);
        etOldPwd = (EditText) v.findViewById(loadId("et_changepwd_old_pwd"));
        etNewPwd = (EditText) v.findViewById(loadId("et_changepwd_new_pwd"));
        etConfirmPwd = (EditText) v.findViewById(loadId("et_changepwd_confirm_pwd"));
        ivDeleteOld = (ImageView) v.findViewById(loadId("iv_delete_old_pwd"));
        ivDeleteOld.setOnClickListener(this);
        ivDeleteNew = (ImageView) v.findViewById(loadId("iv_delete_new_pwd"));
        ivDeleteNew.setOnClickListener(this);
        ivDeleteConfirm = (ImageView) v.findViewById(loadId("iv_delete_confirm_pwd"));
        ivDeleteConfirm.setOnClickListener(this);
        tvTips = (TextView) v.findViewById(loadId("tv_change_pwd_tips"));
        // Must run after the three fields and their clear icons are found, since it registers
        // those references.
        initInputMap();
        mConfirmBtn = (Button) v.findViewById(loadId("btn_changepwd_confirm"));
        mConfirmBtn.setOnClickListener(this);

        applyDialogCompat();
        setDialogCanceledOnTouchOutside(false);
        updateWindowGravity();
        Log.i(TAG, "onCreateView");
        return v;
    }

    @Override
    protected void initInputMap() {
        addEditText(etOldPwd, ivDeleteOld);
        addEditText(etNewPwd, ivDeleteNew);
        addEditText(etConfirmPwd, ivDeleteConfirm);
    }

    @Override
    protected void updateView(EditText editText) {
        // An empty field shows the empty-password tip and stops here.
        if (TextUtils.isEmpty(editText.getText())) {
            setTipsView(false, editText, getPasswordEmptyTips());
            return;
        }
        // Accepted lengths are 6 to 20 inclusive, so a length of 5 or 21 shows the too-short tip
        // and stops.
        if (editText.getText().length() < 6 || editText.getText().length() > 20) {
            setTipsView(false, editText, getPasswordShortNumericalTips());
            return;
        } else {
            setTipsView(true, editText);
        }
        // The match check runs only after the edited field passed the length check and when both
        // new and confirm are non-empty. It compares the untrimmed text, so "abc123 " does not
        // match "abc123".
        if (!TextUtils.isEmpty(etNewPwd.getText()) && !TextUtils.isEmpty(etConfirmPwd.getText())) {
            if (!etNewPwd.getText().toString().equals(etConfirmPwd.getText().toString())) {
                setTipsView(false, etConfirmPwd, getPasswordNotIdenticalTips());
            } else {
                setTipsView(true, etConfirmPwd);
            }
        }
    }

    @Override
    protected void onTextEmpty(EditText editText) {
        // A cleared field has its error removed. The confirm field is then either cleared of its
        // error too, when empty, or checked again by updateView.
        if (editText != null && TextUtils.isEmpty(editText.getText())) {
            setTipsView(true, editText);
            if (TextUtils.isEmpty(etConfirmPwd.getText())) {
                setTipsView(true, etConfirmPwd);
            } else {
                updateView(etConfirmPwd);
            }
        }
    }

    /**
     * Only msg[0] is used. With no message, or when getInputState() returns true, the tip line is
     * hidden.
     */
    private void setTipsView(boolean isChange, EditText editText, String... msg) {
        updateState(isChange, editText);
        if (getInputState()) {
            tvTips.setVisibility(View.INVISIBLE);
        } else {
            if (msg != null && msg.length > 0) {
                tvTips.setVisibility(View.VISIBLE);
                tvTips.setText(msg[0]);
            } else {
                tvTips.setVisibility(View.INVISIBLE);
            }
        }
    }


    @Override
    public void onClick(View v) {
        if (v == ivDeleteOld) {
            // Clearing through the icon marks the field's state true but leaves tvTips as it was.
            etOldPwd.setText("");
            updateState(true, etOldPwd);
        } else if (v == ivDeleteNew) {
            etNewPwd.setText("");
            updateState(true, etNewPwd);
        } else if (v == ivDeleteConfirm) {
            etConfirmPwd.setText("");
            updateState(true, etConfirmPwd);
        } else if (v == mBackBtn) {
            dismiss();
        } else if (v == mConfirmBtn) {
            // The submit values are trimmed, unlike the text that updateView compares.
            String oldPswd = etOldPwd.getText().toString().trim();
            String newPswd = etNewPwd.getText().toString().trim();
            String comfirmPswd = etConfirmPwd.getText().toString().trim();

            // Each check calls updateView on the failing field so the matching tip appears, then
            // stops. A field whose recorded state is false also fails even when it is not empty.
            if (TextUtils.isEmpty(oldPswd) || !getEditState(etOldPwd)) {
                updateView(etOldPwd);
                return;
            }
            if (TextUtils.isEmpty(newPswd) || !getEditState(etNewPwd)) {
                updateView(etNewPwd);
                return;
            }
            // An empty confirm field gets the enter-again tip. A mismatch, or a confirm field
            // recorded as invalid, gets the not-identical tip.
            if (TextUtils.isEmpty(comfirmPswd)) {
                setTipsView(false, etConfirmPwd, getEnterPasswordAgainTips());
            } else if (!newPswd.equals(comfirmPswd)
                    || !getEditState(etConfirmPwd)) {
                setTipsView(false, etConfirmPwd, getPasswordNotIdenticalTips());
            } else {
                // The actionListener check guards the call, but the request itself goes through
                // sendAction.
                if (actionListener != null) {
                    Bundle extra = new Bundle();
                    extra.putString("ActionCode.Argument.newPassword", newPswd);
                    extra.putString("ActionCode.Argument.oldPassword", oldPswd);
                    sendAction(ActionCode.ACTION_REQUEST_MODIFY_PASSWORD, extra);
                }
            }
        }
    }

    /**
     * 接口返回修改密码结果
     */
    @Override
    public void notifyDataChanged(int code, Object object) {
        // Every nonzero result that carries a message is handled the same way, whatever the code.
        // The old password is cleared and marked invalid with the server text, and success leaves
        // the dialog as it is.
        HttpResult result = (HttpResult) object;
        // 显示服务器返回的错误
        if (result != null && result.code != 0 && result.msg != null) {
            etOldPwd.setText("");
            setTipsView(false, etOldPwd, result.msg);
        }
    }
    
}
