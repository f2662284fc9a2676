/*
 * Lets the user change their password. The confirm button reads and trims the three fields, checks
 * them in a fixed order and shows a toast for the first failure. Only when every check passes does
 * it send the old and new passwords to the action listener as a modify-password request.
 * notifyDataChanged is not overridden, so the response reaches the base no-op, and closing
 * unregisters the page, goes back through FrameInnerViewOperator and unlocks the drawer.
 */
package com.cyvilin.view.inner.frame;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyvilin.common.ToastUtils;
import com.cyvilin.game.sdk.base.ActionCode;
import com.cyvilin.view.inner.FrameInnerViewOperator;

public class InnerChangePwdView extends BaseInnerView implements View.OnClickListener {
    private ScrollView mScrollView;
    private TextView mTitleLeftButton;
    private TextView mTitleTextView;
    private View mFrameView;
    private EditText mOldPwdEdit;
    private EditText mNewPwdEdit;
    private EditText mConfirmPwdEdit;
    private Button mConfirmBtn;

    public InnerChangePwdView(Context context, View groupView) {
        super(context, groupView);
    }

    @Override
    protected View getBaseView(LayoutInflater inflater) {
        mFrameView = inflater.inflate(loadLayout("fs_pay_frame"), null);
        View view = inflater.inflate(loadLayout("fs_changepwd_layout"), null);
        mScrollView = (ScrollView) mFrameView.findViewById(loadId("sv_frame_scroll"));
        mScrollView.removeAllViews();
        mScrollView.addView(view);
        return mFrameView;
    }

    @Override
    protected void initVariable() {
        isTitleVisible = false;
        isScrollView = false;
    }

    @Override
    protected void initChildView(View view) {
        View title = view.findViewById(loadId("rl_main_title_layout"));
        title.setBackgroundColor(Color.WHITE);
        // Locks again, although getParentView has already locked the drawer.
        lockDrawer();
        mTitleLeftButton = (TextView) view.findViewById(loadId("tv_title_bar_button_left"));
        view.findViewById(loadId("iv_title_bar_button_right")).setVisibility(View.GONE);
        mTitleLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        mTitleTextView = (TextView) view.findViewById(loadId("tv_title_bar_title"));
        mTitleTextView.setText(loadString("fs_title_modify_pwd_text"));
        mOldPwdEdit = (EditText) view.findViewById(loadId("et_changepwd_old_pwd"));
        mNewPwdEdit = (EditText) view.findViewById(loadId("et_changepwd_new_pwd"));
        mConfirmPwdEdit = (EditText) view.findViewById(loadId("et_changepwd_confirm_pwd"));
        mConfirmBtn = (Button) view.findViewById(loadId("btn_changepwd_confirm"));
        mConfirmBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mConfirmBtn) {
            String oldPwd = mOldPwdEdit.getText().toString().trim();
            String newPwd = mNewPwdEdit.getText().toString().trim();
            String confirmPwd = mConfirmPwdEdit.getText().toString().trim();
            // Checks stop at the first failure: old not empty, new not empty, new 6 to 20
            // characters, confirm not empty, confirm 6 to 20 characters, then new equal to
            // confirm.
            if (TextUtils.isEmpty(oldPwd)) {
                ToastUtils.toastShow(getContext(), this.getString("fs_old_pwd_cannot_be_empty_text"));
            } else if (TextUtils.isEmpty(newPwd)) {
                ToastUtils.toastShow(getContext(), this.getString("fs_new_pwd_cannot_be_empty_text"));
            } else if ((newPwd + "").length() < 6) {
                // Length is counted after trimming, so "  abc12  " has length 5 and is rejected as
                // shorter than 6; appending "" does not change a non-null string.
                ToastUtils.toastShow(getContext(), String.format(this.getString("fs_new_pwd_not_be_less_than_text"), 6));
            } else if ((newPwd + "").length() > 20) {
                ToastUtils.toastShow(getContext(), String.format(this.getString("fs_new_pwd_not_be_greaters_than_text"), 20));
            } else if (TextUtils.isEmpty(confirmPwd)) {
                ToastUtils.toastShow(getContext(), this.getString("fs_confirm_pwd_cannot_be_empty_text"));
            } else if ((confirmPwd + "").length() < 6) {
                ToastUtils.toastShow(getContext(), String.format(this.getString("fs_confirm_pwd_not_be_less_than_text"), 6));
            } else if ((confirmPwd + "").length() > 20) {
                ToastUtils.toastShow(getContext(), String.format(this.getString("fs_confirm_pwd_not_be_greaters_than_text"), 20));
            } else if (!newPwd.equals(confirmPwd)) {
                // Reached only when both passwords have valid lengths, so a mismatch is reported
                // last.
                ToastUtils.toastShow(getContext(), this.getString("fs_password_not_identical"));
            } else {
                Bundle changePwdData = new Bundle();
                // The handler for ACTION_REQUEST_MODIFY_PASSWORD must read these literal key
                // strings back.
                changePwdData.putString("ActionCode.Argument.newPassword", newPwd);
                changePwdData.putString("ActionCode.Argument.oldPassword", oldPwd);
                sendAction(ActionCode.ACTION_REQUEST_MODIFY_PASSWORD, changePwdData);
            }
        }
    }

    @Override
    protected void resume(boolean stateRestore, int displayStatus) {

    }

    @Override
    public void close() {
        remove();
        FrameInnerViewOperator.getInstance().back(getContext());
        unlockDrawer();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Unlocks the drawer before default key handling, matching close.
        unlockDrawer();
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    protected void pause() {
        super.pause();
    }
}
