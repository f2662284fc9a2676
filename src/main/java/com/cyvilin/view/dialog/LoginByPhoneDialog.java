/*
 * Reuses RegisterByPhoneDialog's phone form for logging in by phone, changing the layout variant,
 * the title and the actions sent. It overrides the hooks sendReqVerificationCode and sendRegAction
 * to send the register verification-code action and the phone register action. Replies to those
 * two actions arrive in notifyDataChanged.
 */
package com.cyvilin.view.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.cyvilin.common.ToastUtils;
import com.cyvilin.game.sdk.base.ActionCode;
import com.cyvilin.http.HttpResult;

public class LoginByPhoneDialog extends RegisterByPhoneDialog {

    public LoginByPhoneDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int getContentLayoutId() {
        return loadLayout(getSDKTheme().registerLayout(102));
    }

    @Override
    protected void onCreateView(View decorView) {
        // The parent builds the view first, so the title set next replaces whatever title the
        // parent applied.
        super.onCreateView(decorView);
        setTitleText(loadString("fs_phone_login"));
    }

    @Override
    protected void sendReqVerificationCode(String phone) {
        Bundle extra = new Bundle();
        extra.putString("ActionCode.Argument.phone", phone);
        sendAction(ActionCode.ACTION_GET_REGISTER_VERIFICATION_CODE, extra);
    }

    @Override
    protected void sendRegAction(String phone, String password, String code) {
        Bundle extra = new Bundle();
        extra.putString("ActionCode.Argument.phone", phone);
        extra.putString("ActionCode.Argument.code", password);
        sendAction(ActionCode.ACTION_REQUEST_REGISTER_BY_PHONE, extra);
    }

    @Override
    public void notifyDataChanged(int operateId, Object tag) {
        switch (operateId) {
            case ActionCode.ACTION_GET_REGISTER_VERIFICATION_CODE: {
                HttpResult httpResult = (HttpResult) tag;
                // A null tag or a non-zero code counts as failure and calls updateCodeState(true);
                // only a successful reply shows the code-sent toast.
                if (httpResult == null || httpResult.code != 0) {
                    updateCodeState(true);
                } else {
                    ToastUtils.toastShow(getContext(), getString("fs_code_sent_text"));
                }
                break;
            }

            case ActionCode.ACTION_REQUEST_REGISTER_BY_PHONE: {
                // Closes this dialog together with its parent for any reply to the login request,
                // whatever its result.
                closeWithParent();
                break;
            }
        }
    }
}
