/*
 * Builds the form in initView and keeps the three password fields for resetView to clear.
 * Submitting checks that the old password is present, runs VerifyDesc.passwordValidation on new
 * and confirm, and only then shows a progress dialog and calls AccountMgr.modifyPwdByOldPwd; the
 * RequestListener closes the dialog with a success text or the server message.
 */
package com.ld.sdk.account.ui.accountview;

import com.ld.sdk.UserCenterPopupWindow;
import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.AccountMgr;
import com.ld.sdk.account.api.VerifyDesc;
import com.ld.sdk.account.entry.info.AccountInfo;
import com.ld.sdk.account.listener.RequestListener;
import com.ld.sdk.common.util.LdDialogHelper;
import com.ld.sdk.common.util.ResourceUtil;

/**
 * Changes the password with the old one. With a bound phone the link goes to the SMS variant
 * (12001); after success the page goes back (13000).
 */
public class ModifyPasswordView extends BaseAccountView {

    private EditText old_password_et, new_password_et, confirm_password_et;

    public ModifyPasswordView(Activity context, OnClickListener listener) {
        super(context);
        initView(context, listener);
    }

    @Override
    public String getTitle() {
        return "修改密码";
    }

    @Override
    public void resetView() {
        // Checking one field covers all three, because initView assigns them together.
        if (old_password_et != null) {
            old_password_et.setText("");
            new_password_et.setText("");
            confirm_password_et.setText("");
        }
    }

    private void initView(final Activity context, final OnClickListener listener) {
        View view = LayoutInflater.from(context).inflate(ResourceUtil.getResourceId(context, "layout", "ld_modify_password_layout"), this);
        old_password_et = ResourceUtil.findView(context, "old_password_et", view);
        new_password_et = ResourceUtil.findView(context, "new_password_et", view);
        confirm_password_et = ResourceUtil.findView(context, "confirm_password_et", view);

        TextView phone_modify_pwd = ResourceUtil.findView(context, "phone_modify_pwd", view);
        // Visibility is decided once at build time from AccountApiImpl, so binding a phone later
        // shows the link only after the view is rebuilt.
        phone_modify_pwd.setVisibility(AccountApiImpl.getInstance().isBindPhone() ? VISIBLE : GONE);
        phone_modify_pwd.setTag(UserCenterPopupWindow.OPERATE_JUMP_PHONE_MODIFY_PASSWORD);
        phone_modify_pwd.setOnClickListener(listener);

        final Button submit_btn = ResourceUtil.findView(context, "submit_btn", view);
        submit_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the old password is checked here; new and confirm are left to
                // passwordValidation.
                if (TextUtils.isEmpty(old_password_et.getText().toString())) {
                    LdDialogHelper.showAlertTips(context, null, "请输入旧密码", "确定");
                    return;
                }
                AccountInfo accountInfo = new AccountInfo();
                accountInfo.oldPassword = old_password_et.getText().toString();
                accountInfo.password = new_password_et.getText().toString();
                accountInfo.confirmNewPwd = confirm_password_et.getText().toString();
                // The account core answers nothing when this check fails, so it runs before the
                // progress dialog opens.
                if (!VerifyDesc.passwordValidation(context, accountInfo.password, accountInfo.confirmNewPwd)) {
                    return;
                }
                // The dialog stays open until the callback closes it on either branch.
                final Dialog dialog = LdDialogHelper.showProgress(context, "正在修改密码...", false);
                AccountMgr.getInstance().modifyPwdByOldPwd(accountInfo, new RequestListener() {
                    @Override
                    public void callback(int code, String message) {
                        // 1000 is the only code treated as success; any other closes the dialog
                        // with the server's message.
                        if (code == 1000) {
                            LdDialogHelper.close(dialog, "修改密码成功");
                            // The tag is rewritten to the back operation before handing the button
                            // to the shared listener, which dispatches on the tag as it does for
                            // phone_modify_pwd.
                            submit_btn.setTag(UserCenterPopupWindow.OPERATE_JUMP_ACCOUNT_BACK);
                            listener.onClick(submit_btn);
                        } else {
                            LdDialogHelper.close(dialog, message);
                        }
                    }
                });
            }
        });
    }
}
