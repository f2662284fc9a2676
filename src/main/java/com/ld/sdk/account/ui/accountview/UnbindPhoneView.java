/*
 * Two-step phone change for the current account. If the session already has a mobile, step one
 * sends a code to that fixed number and unbinds it. On success the listener is notified and the
 * form switches to step two, where a new number is typed, verified and bound through modifyPhone.
 * If there is no mobile, the form starts at step two and uses bindPhone. The submit button's
 * label, set by setEditText, is the state that decides which request a click sends.
 */
package com.ld.sdk.account.ui.accountview;

import com.ld.sdk.UserCenterPopupWindow;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ld.sdk.AccountManager;
import com.ld.sdk.CountdownHelper;
import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.RequestCallback;
import com.ld.sdk.account.api.result.AccountApiResult;
import com.ld.sdk.account.entry.VerifyCodeType;
import com.ld.sdk.account.entry.info.AccountInfo;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.common.util.LdDialogHelper;
import com.ld.sdk.common.util.ResourceUtil;

/**
 * 解绑手机页面
 *
 */
public class UnbindPhoneView extends BaseAccountView {

    Button bindPhone;
    TextView getCode;
    private TextView stepDesc;
    private EditText phoneNumber, code;
    /**
     * Refreshed in initView and again in getTitle; bingPhone reads it to choose between binding
     * and changing the phone.
     */
    private Session session;
    /**
     * True when the session has a non-empty mobile, despite the name; it decides whether step one
     * exists at all.
     */
    boolean isUnBandPhone = false; // 是否有本机号码

    /**
     * 解绑并绑定手机界面
     *
     * @param context
     */
    public UnbindPhoneView(Activity context,OnClickListener listener) {
        super(context);
        initView(context,listener);
    }

    /**
     * Besides picking the title, this reloads the session field, so a title request also changes
     * what bingPhone and bindWaitCode see.
     */
    @Override
    public String getTitle() {
        session= AccountManager.getInstance().getCurSession2();
        return  AccountApiImpl.getInstance().isBindPhone() ? "换绑手机" : "绑定手机";
    }

    private void initView(final Activity context, final OnClickListener listener) {
        session= AccountManager.getInstance().getCurSession2();
        View view = LayoutInflater.from(context).inflate(getResources().getIdentifier(
                "ld_unbind_phone", "layout", context.getPackageName()), this);

        phoneNumber = (EditText) view.findViewById(ResourceUtil.getResourceId(context, "id", "bind_phone_number"));
        code = (EditText) view.findViewById(ResourceUtil.getResourceId(context, "id", "bind_phone_code"));
        bindPhone = (Button) view.findViewById(ResourceUtil.getResourceId(context, "id", "account_bind_phone"));
        stepDesc = (TextView) view.findViewById(ResourceUtil.getResourceId(context, "id", "step_desc"));

        bindPhone.setText("下一步");
        // Both fields must be non-empty; the button label then picks the request: "下一步" unbinds
        // the old number, "完成" binds the new one, and any other label does nothing.
        bindPhone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(phoneNumber.getText().toString())) {
                    LdDialogHelper.showAlertTips(context, null, "请输入手机号码", "确定");
                    return;
                }
                if (TextUtils.isEmpty(code.getText().toString())) {
                    LdDialogHelper.showAlertTips(context, null, "请输入验证码", "确定");
                    return;
                }
                if (bindPhone.getText().equals("下一步")) {
                    unbindPhone(context, listener);
                } else if (bindPhone.getText().equals("完成")) {
                    bingPhone(context, listener);
                }
            }
        });
        getCode = (TextView) view.findViewById(ResourceUtil.getResourceId(context, "id", "bind_phone_get_code"));
        // The code target follows the current step. In step one the code goes to the locked old
        // number; in step two it goes to the typed number through bindWaitCode.
        getCode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getCode.getText().equals("获取验证码")) {
                    // Only the idle label checks for an empty number; a resend during a countdown
                    // requests with whatever the field holds.
                    if (TextUtils.isEmpty(phoneNumber.getText().toString())) {
                        LdDialogHelper.showAlertTips(context, null, "请输入手机号码", "确定");
                    } else {
                        if (!bindPhone.getText().equals("下一步")) {
                            bindWaitCode(context);
                        } else {
                            unBindWaitCode(context);
                        }

                    }
                } else if (CountdownHelper.COMMON_COUNT != 60 && CountdownHelper.COMMON_COUNT != 0) {
                    if (!bindPhone.getText().equals("下一步")) {
                        bindWaitCode(context);
                    } else {
                        unBindWaitCode(context);
                    }
                }
            }
        });

        // Must be set before setEditText(true), which uses it to choose the first step.
        isUnBandPhone = session!=null&&!TextUtils.isEmpty(session.mobile);
        setEditText(true);
    }

    /**
     * In step one the field holds the session's mobile, so the old number and its code are sent to
     * unBindPhone.
     */
    public void unbindPhone(final Activity context, final OnClickListener onclick) {
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.phone = phoneNumber.getText().toString(); //老號碼
        accountInfo.verifyCode = code.getText().toString();
        Dialog dialog;
        dialog = LdDialogHelper.showProgress(context, "正在解绑手机号...", false);
        AccountApiImpl.getInstance().unBindPhone(accountInfo, new RequestCallback<Void>() {
            @Override
            public void onSucceeded(Void data) {
                LdDialogHelper.close(dialog, "解绑成功");
                // The tag tells the listener what to do: after unbinding it gets
                // OPERATE_JUMP_UPDATE_HOT, and setEditText(false) then moves the form to step two.
                phoneNumber.setTag(UserCenterPopupWindow.OPERATE_JUMP_UPDATE_HOT);
                onclick.onClick(phoneNumber);
                setEditText(false);
            }

            @Override
            public void onFail(AccountApiResult result) {
                LdDialogHelper.close(dialog, result);
            }
        });
    }

    // 后面掉用的接口
    public void bingPhone(final Activity context, final OnClickListener onclick) {
        // Defaults the old number to the session mobile; the branch below overwrites it when there
        // is none.
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.phone = session != null ? session.mobile : null;//老号码
        accountInfo.newPhone = phoneNumber.getText().toString();
        accountInfo.verifyCode = code.getText().toString();
        Dialog dialog = LdDialogHelper.showProgress(context, "绑定手机中...", false);
        // With no bound mobile, phone is replaced by the typed number and a plain bind is sent;
        // otherwise modifyPhone gets both the old and the new number.
        if (session == null || TextUtils.isEmpty(session.mobile)) {
            accountInfo.phone = phoneNumber.getText().toString();
            AccountApiImpl.getInstance().bindPhone(accountInfo, new RequestCallback<Void>() {
                @Override
                public void onSucceeded(Void data) {
                    LdDialogHelper.close(dialog, "绑定手机成功");
                    phoneNumber.setTag(UserCenterPopupWindow.OPERATE_JUMP_ACCOUNT_BACK);
                    onclick.onClick(phoneNumber);
                    setEditText(true);
                }

                @Override
                public void onFail(AccountApiResult result) {
                    LdDialogHelper.close(dialog, result);

                }
            });
        } else {
            AccountApiImpl.getInstance().modifyPhone(accountInfo, new RequestCallback<Void>() {
                @Override
                public void onSucceeded(Void data) {
                    LdDialogHelper.close(dialog, "换绑成功");
                    // The current session's mobile is updated locally on success, so later views
                    // see the new number without another login.
                    Session curSession = AccountApiImpl.getInstance().getCurSession();
                    curSession.mobile = phoneNumber.getText().toString();
                    AccountApiImpl.getInstance().setCurSession(curSession);
                    phoneNumber.setTag(UserCenterPopupWindow.OPERATE_JUMP_ACCOUNT_BACK);
                    onclick.onClick(phoneNumber);
                    setEditText(true);
                }

                @Override
                public void onFail(AccountApiResult result) {
                    LdDialogHelper.close(dialog, result);
                }
            });
        }

    }

    //解绑验证码
    public void unBindWaitCode(Activity context) {
        // Requests an unbind-type code for the number in the field, which is the locked session
        // mobile during step one.
        Dialog dialog = LdDialogHelper.showProgress(context, "正在获取验证码", false);
        AccountManager.getInstance().requestVerifyCode(phoneNumber.getText().toString(), VerifyCodeType.TYPE_UNBIND_PHONE_CODE, new RequestCallback<String>() {
            @Override
            public void onSucceeded(String data) {
                LdDialogHelper.close(dialog, data);

            }

            @Override
            public void onFail(AccountApiResult result) {
                LdDialogHelper.close(dialog, result);

            }
        });

    }

    //绑定验证码
    public void bindWaitCode(Activity context) {
        Dialog dialog = LdDialogHelper.showProgress(context, "正在获取验证码", false);
        VerifyCodeType type ;

        // A bind-type code is used only when a session exists and the account has no bound phone;
        // in every other case, including a null session, the unbind type is sent.
        if(session!=null&&!AccountApiImpl.getInstance().isBindPhone()){
            type = VerifyCodeType.TYPE_BANG_PHONE_CODE;
        }
        else {
            type = VerifyCodeType.TYPE_UNBIND_PHONE_CODE;
        }
        AccountManager.getInstance().requestVerifyCode(phoneNumber.getText().toString(), type, new RequestCallback<String>() {
            @Override
            public void onSucceeded(String data) {
                LdDialogHelper.close(dialog, data);

            }
            @Override
            public void onFail(AccountApiResult result) {
                LdDialogHelper.close(dialog, result);

            }
        });

    }


    /**
     * Resets the code field, the code label and its colour, and the shared countdown, then locks
     * the phone field. With no mobile, or with isUnbindFirst false, it reopens the field for a new
     * number and sets the button to "完成". With a mobile and isUnbindFirst true, it fills in the
     * mobile and sets the button to "下一步".
     */
    final void setEditText(boolean isUnbindFirst) {
        // A layout without step_desc leaves the whole form in its inflated state.
        if (stepDesc == null) {
            return;
        }
        stepDesc.setVisibility(isUnBandPhone ? VISIBLE : GONE);

        code.setText("");
        getCode.setText("获取验证码");
        getCode.setTextColor(Color.parseColor("#FFB31A"));
        // The countdown is shared through CountdownHelper, so cancelling it here also resets any
        // other view that uses it.
        CountdownHelper.cancel();//取消获取验证码
        phoneNumber.setCursorVisible(false);
        phoneNumber.setFocusable(false);
        phoneNumber.setFocusableInTouchMode(false);

        if (!isUnBandPhone || !isUnbindFirst) {
            phoneNumber.setEnabled(true);
            phoneNumber.setFocusable(true);
            phoneNumber.setCursorVisible(true);
            phoneNumber.setFocusableInTouchMode(true);
            phoneNumber.requestFocus();
            bindPhone.setText("完成");
            phoneNumber.setText("");
            phoneNumber.setHint(isUnBandPhone ? "请输入新手机号" : "请输入手机号");
            stepDesc.setText("第二步: 绑定新手机");


        } else if (isUnBandPhone && isUnbindFirst) {
            // Step one keeps the old number fixed; the user can only request a code and enter it.
            phoneNumber.setEnabled(false);
            phoneNumber.setText(session.mobile);
            bindPhone.setText("下一步");
            stepDesc.setText("第一步: 验证手机");
        }
    }

    @Override
    public void resetView() {

    }

}
