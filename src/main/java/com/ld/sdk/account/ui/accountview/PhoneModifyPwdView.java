/*
 * Lets a user whose account has a bound phone set a new password by confirming an SMS code sent to
 * that phone. The view reads the phone from the current session when it is built. It shows the
 * number masked but keeps the full number in the field's tag, so the code request and the password
 * submission always use the real number. The caller's click listener is attached to the link that
 * leads to changing the password with the old one instead, and each network call runs behind a
 * progress dialog that its callback closes.
 */
package com.ld.sdk.account.ui.accountview;

import com.ld.sdk.UserCenterPopupWindow;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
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

public class PhoneModifyPwdView extends BaseAccountView {


    /**
     * Kept as an Activity because every alert and progress dialog in this view is shown against
     * it.
     */
    Activity mContext;
    private EditText bind_phone_number_et,new_password_et;
    EditText verify_code_et;
    TextView phone_modify_pwd_get_code;
    OnClickListener listener;
    private TextView old_pwd_modify_pwd;//旧密码修改密码跳转

    /**
     * The listener must be stored before initView runs, because initView attaches it to the
     * old-password jump link.
     */
    public PhoneModifyPwdView(Activity context,OnClickListener listener) {
        super(context);
        this.mContext=context;
        this.listener=listener;
        initView(mContext);
    }

    @Override
    public String getTitle() {
        return "修改密码";
    }

    /**
     * Only the typed fields are cleared; the phone field keeps the number read from the session
     * when the view was built.
     */
    @Override
    public void resetView() {
        if (new_password_et!=null&&verify_code_et!=null){
            new_password_et.setText("");
            verify_code_et.setText("");
        }
    }

    public void initView(Context context) {


        // Passing this as the root attaches the inflated layout directly to this view, so the
        // returned view is this view itself.
        View view = LayoutInflater.from(context).inflate(ResourceUtil.getResourceId(context,"layout","ld_phone_modify_password_layout"), this);

        bind_phone_number_et = (EditText) view.findViewById(getResources().getIdentifier("bind_phone_number_et", "id", context.getPackageName()));//绑定手机号码

        new_password_et = (EditText) view.findViewById(getResources().getIdentifier("new_password_et", "id", context.getPackageName()));//新密码

        verify_code_et = (EditText) view.findViewById(getResources().getIdentifier("verify_code_et", "id", context.getPackageName()));//验证码

        Button submit_verify_btn = (Button) view.findViewById(getResources().getIdentifier("submit_verify_btn", "id", context.getPackageName()));//提交

        old_pwd_modify_pwd = (TextView) ResourceUtil.findViewByName(context,"old_pwd_modify_pwd",view);//旧密码修改密码跳转
        // Requires a current session with a mobile of at least three characters: a null mobile
        // fails in the StringBuffer constructor, and a shorter one fails in replace. Characters 3
        // to 6 become stars, so 12345678901 shows as 123****8901.
        Session session= AccountApiImpl.getInstance().getCurSession();
        StringBuffer sb = new StringBuffer(session.mobile);
        sb.replace(3,7,"****");
        bind_phone_number_et.setText(sb);
        // The tag holds the unmasked number; waitCode and forgetPassword both read the tag, never
        // the masked text.
        bind_phone_number_et.setTag(session.mobile);

        // The number comes from the session, so the field is made read-only and cannot take focus.
        bind_phone_number_et.setCursorVisible(false);
        bind_phone_number_et.setFocusable(false);
        bind_phone_number_et.setFocusableInTouchMode(false);

        phone_modify_pwd_get_code= (TextView) ResourceUtil.findViewByName(context,"phone_modify_pwd_get_code",view);//获取验证码

        phone_modify_pwd_get_code.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A code is requested when the label shows the idle text, or when
                // CountdownHelper.COMMON_COUNT is neither 60 nor 0; with the label changed and the
                // count at 60 or 0, a tap does nothing.
                if (phone_modify_pwd_get_code.getText().equals("获取验证码")) {
                    waitCode();
                } else if (CountdownHelper.COMMON_COUNT != 60 && CountdownHelper.COMMON_COUNT != 0) {
                    waitCode();
                }
            }
        });

        //设置下划线
        old_pwd_modify_pwd.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        //抗锯齿
        old_pwd_modify_pwd.getPaint().setAntiAlias(true);

        // The tag tells the shared listener which page to open, so the listener can tell this link
        // apart from its other sources.
        old_pwd_modify_pwd.setTag(UserCenterPopupWindow.OPERATE_JUMP_ACCOUNT_MODIFY_PASSWORD);
        old_pwd_modify_pwd.setOnClickListener(listener);


        submit_verify_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in order (phone, new password, code); the first empty one shows an
                // alert and stops. There is no length or format check before the request.
                if (TextUtils.isEmpty((String)bind_phone_number_et.getTag())) {
                    LdDialogHelper.showAlertTips(mContext, null, "请输入手机号码", "确定");
                    return;
                }

                if (TextUtils.isEmpty(new_password_et.getText().toString())) {
                    LdDialogHelper.showAlertTips(mContext, null, "请输入新密码", "确定");
                    return;
                }

                if (TextUtils.isEmpty(verify_code_et.getText().toString())) {
                    LdDialogHelper.showAlertTips(mContext, null, "请输入验证码", "确定");
                    return;
                }
                forgetPassword();
            }
        });

    }

    /**
     * 隐藏旧密码修改密码的跳转入口
     */
    public void clearModifyPwdJump() {
        // INVISIBLE rather than GONE keeps the link's space, so the rest of the layout does not
        // shift.
        if (old_pwd_modify_pwd != null) {
            old_pwd_modify_pwd.setVisibility(INVISIBLE);
        }
    }

    /**
     * 获取验证码
     */
    public void waitCode(){
        // The dialog cannot be cancelled; both callbacks close it, passing the returned string or
        // the failure result for LdDialogHelper to handle.
        Dialog dialog = LdDialogHelper.showProgress(mContext, "正在获取验证码", false);
        AccountManager.getInstance().requestVerifyCode((String) bind_phone_number_et.getTag(),
                VerifyCodeType.TYPE_FIND_PASSWORD_CODE,new RequestCallback<String>()
        {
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
     * 找回密码,即修改密码
     */
    public void forgetPassword(){
        // Sends the tagged phone, the new password exactly as typed (it is not trimmed and there
        // is no confirmation field), and the code to findPassword.
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.phone = (String) bind_phone_number_et.getTag();
        accountInfo.password = new_password_et.getText().toString();
        accountInfo.verifyCode = verify_code_et.getText().toString();

        Dialog dialog = LdDialogHelper.showProgress(mContext, "", false);
        AccountApiImpl.getInstance().findPassword(accountInfo, new
                RequestCallback<Void>() {
                    @Override
                    public void onSucceeded(Void data) {
                        // The dialog closes on either outcome; a failure appends the server's
                        // result.message to the failure text.
                        LdDialogHelper.close(dialog, "找回密码成功了");
                    }

                    @Override
                    public void onFail(AccountApiResult
                                               result) {
                        LdDialogHelper.close(dialog, "找回密码失败" + result.message);
                    }
                });
    }



}
