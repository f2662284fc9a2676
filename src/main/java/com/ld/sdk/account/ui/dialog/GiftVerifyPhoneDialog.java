/*
 * Shows an SMS verification dialog for claiming a gift package, using the phone number bound to
 * the current session. show() stores the gift and game ids, builds the views and sends every click
 * to onClick. Tapping the description text requests a code and starts a countdown on that text.
 * Confirm sends the typed code to receiveGift, and cancel reports failure. WaitCodeCallback and
 * SmsCodeClaimCallback receive the network results with a reference to this dialog. finish()
 * passes the outcome to the GiftConfirmCallback at most once and then closes the dialog.
 */
package com.ld.sdk.account.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.GiftConfirmCallback;
import com.ld.sdk.account.api.result.PackageResultInfo;
import com.ld.sdk.account.entry.VerifyCodeType;
import com.ld.sdk.common.util.LdToastUitl;
import com.ld.sdk.common.util.ResourceUtil;
import com.ld.sdk.CountdownHelper;

public class GiftVerifyPhoneDialog extends Dialog implements View.OnClickListener {

    /**
     * Set to null after the first finish call, so a second call never reports a result again.
     */
    private GiftConfirmCallback callback;

    Context context;

    private View contentView;

    private EditText codeInput;

    private String giftId;

    private String packageId;

    private String mobile;

    public GiftVerifyPhoneDialog(@NonNull Context context2) {
        super(context2, ResourceUtil.getResId(context2, "style", "kkk_gift_dialog"));
        this.context = context2;
    }

    /**
     * Must run before any click is handled, because onClick relies on codeInput, mobile, giftId
     * and packageId being set here. Concatenating with "" turns the numeric ids into strings.
     */
    public void show(PackageResultInfo.DataBean.ReceivedlistBean receivedlistBean, GiftConfirmCallback giftConfirmCallback) {
        // Throws if there is no current session, since its mobile field is read directly.
        this.mobile = AccountApiImpl.getInstance().getCurSession().mobile;
        this.giftId = receivedlistBean.id + "";
        this.packageId = receivedlistBean.gameid + "";
        this.callback = giftConfirmCallback;
        this.contentView =LayoutInflater.from(this.context).inflate(ResourceUtil.getResId(this.context, "layout", "ld_gift_verify_phone_dialog_layout"), null);
        Button button = (Button)  ResourceUtil.findView(this.context, "tips_cancel_btn", this.contentView);
        Button button2 = (Button)  ResourceUtil.findView(this.context, "tips_confirm_btn", this.contentView);
        button.setOnClickListener(this);
        button2.setOnClickListener(this);
        TextView textView = (TextView)  ResourceUtil.findView(this.context, "tips_title", this.contentView);
        TextView textView2 = (TextView)  ResourceUtil.findView(this.context, "tips_desc", this.contentView);
        TextView textView3 = (TextView)  ResourceUtil.findView(this.context, "phone_desc_tv", this.contentView);
        textView.setText("该礼包需要验证手机短信");
        textView2.setText("获取验证码");
        textView3.setText("当前账号绑定的手机：" + this.mobile);
        // The description text also acts as the button that asks for a code; its clicks reach
        // onClick and are told apart by view id.
        textView2.setOnClickListener(this);
        this.codeInput = (EditText)  ResourceUtil.findView(this.context, "phone_verify_code_et", this.contentView);
        // Touching outside the dialog does not close it; it closes through the buttons or through
        // finish.
        setCanceledOnTouchOutside(false);
        setContentView(this.contentView);
        show();
    }

    /**
     * Passes the arguments to the callback unchanged. Cancel reports false, -1 and two empty
     * strings.
     */
    final void finish(boolean z, int i, String str, String str2) {
        if (this.callback != null) {
            this.callback.callback(z, i, str, str2);
            this.callback = null;
        }
        dismiss();
    }

    /**
     * Drops the view references, and each show call builds them again.
     */
    public void dismiss() {
        super.dismiss();
        this.contentView = null;
        this.codeInput = null;
    }

    /**
     * Each click resolves the view ids by resource name through ResourceUtil.
     */
    public void onClick(View view) {
        if (view.getId() ==  ResourceUtil.getResId(this.context, "id", "tips_cancel_btn")) {
            finish(false, -1, "", "");
        } else if (view.getId() ==  ResourceUtil.getResId(this.context, "id", "tips_confirm_btn")) {
            // The text is not trimmed, so only a completely empty field is rejected; a field
            // holding only spaces is still submitted.
            String trim = this.codeInput.getText().toString();
            if (!trim.equals("")) {
                submitVerifyCode(trim);
            } else {
                LdToastUitl.ToastMessage(this.context, "验证码不能为空");
            }
        } else if (view.getId() == ResourceUtil.getResId(this.context, "id", "tips_desc")) {
            requestVerifyCode();
            // The countdown starts as soon as the request is sent, without waiting for its result.
            CountdownHelper.startCountdown((TextView) view);
        }
    }

    private void requestVerifyCode() {
        // Asks for the code for the session's mobile number, using the receive-package code type.
        AccountApiImpl.getInstance().waitCode(this.mobile, VerifyCodeType.TYPE_RECEIVE_PACKAGE, new WaitCodeCallback(this));
    }

    private void submitVerifyCode(String str) {
        AccountApiImpl.getInstance().receiveGift(this.giftId, this.packageId, str, new SmsCodeClaimCallback(this));
    }
}
