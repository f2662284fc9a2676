/*
 * Common frame for registration dialogs. The final setupView first lets the subclass build its own
 * views through onCreateView, then wires the shared back button, agreement view, guest-login link,
 * footer and customer-service link by id. onClick handles clicks on these shared views.
 * checkRegisteredInfo blocks submission until the agreement is checked, and onRegisterSuccess
 * closes the dialog together with its parent when the server result code is 0.
 */
package com.cyvilin.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.cyvilin.common.ToastUtils;
import com.cyvilin.game.sdk.base.ActionCode;
import com.cyvilin.http.HttpResult;
import com.cyvilin.widget.AgreementView;

public abstract class BaseRegisterDialog extends BasePasswordDialog implements View.OnClickListener {
    public static final int REG_PATTERN_BY_ACCOUNT = 100;

    public static final int REG_PATTERN_BY_PHONE = 101;

    /**
     * 使用手机号同时登录
     */
    public static final int REG_AND_LOGIN_PATTERN_BY_PHONE = 102;

    private Context mContext;
    protected String phone;
    private AgreementView agreementView;
    protected ImageView btnBack;
    private View viewGuestLogin;
    private View footerView;
    private View tvCustomer;
    private boolean showFooter = true;

    public BaseRegisterDialog(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    protected final void setupView(View container) {
        // Runs before the shared wiring, so subclass views exist first, but the shared fields are
        // still null inside onCreateView.
        onCreateView(container);

        // Every layout must contain the left title-bar button, because a missing one throws
        // NullPointerException here.
        btnBack = (ImageView) container.findViewById(getLeftButtonId());
        btnBack.setOnClickListener(this);

        agreementView = (AgreementView) container.findViewById(loadId("av_agreement"));
        if (agreementView != null) {
            // Receives the listener set before the dialog was first shown; a listener set later
            // does not reach the agreement view.
            agreementView.setActionListener(actionListener, this);
        }

        viewGuestLogin = container.findViewById(loadId("tv_register_guest_tip"));
        if (viewGuestLogin != null) {
            viewGuestLogin.setOnClickListener(this);
        }

        // Unlike the optional views, the footer is not null-checked, so every layout needs
        // ll_reg_footer. setShowFooter must be called before the dialog is created to take effect.
        footerView = container.findViewById(loadId("ll_reg_footer"));
        if (showFooter) {
            footerView.setVisibility(View.VISIBLE);
        } else {
            footerView.setVisibility(View.GONE);
        }
        tvCustomer = container.findViewById(loadId("tv_login_customer"));
        if (tvCustomer != null) {
            tvCustomer.setOnClickListener(this);
        }
        applyDialogCompat();
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    protected abstract void onCreateView(View container);

    /**
     * Empty defaults for the password hooks, so subclasses override only the ones they need.
     */
    @Override
    protected void initInputMap() {

    }

    @Override
    protected void updateView(EditText currentView) {

    }

    @Override
    protected void onTextEmpty(EditText editText) {

    }

    @Override
    public void onClick(View view) {
        if (view == btnBack) {
            dismiss();
        }else if (view == viewGuestLogin) {
            // Closes this dialog and its parent before sending the guest-login action with data
            // set to true.
            closeWithParent();
            Bundle bundle = new Bundle();
            bundle.putBoolean("ActionCode.Argument.data", true);
            sendAction(ActionCode.ACTION_GUEST_LOGIN, bundle);
        } else if (view == tvCustomer) {
            sendAction(ActionCode.ACTION_SHOW_CUSTOMER_DIALOG, null);
        }
    }

    /**
     * data must be an HttpResult or null, otherwise the cast throws. Only code 0 counts as
     * success; null or any other code leaves the dialog open.
     */
    protected void onRegisterSuccess(Object data, String account, String pwd) {
        HttpResult userInfo = (HttpResult) data;
        if (userInfo != null && userInfo.code == 0) {
            ToastUtils.toastShow(getContext(), loadString("fs_register_success_text"));
            closeWithParent();
        }
    }

    protected boolean checkRegisteredInfo() {
        // Returns false and shows the tip only when an agreement view exists and is unchecked;
        // layouts without one always pass.
        if (agreementView != null && !agreementView.isChecked()) {
            agreementView.showUncheckTip();
            return false;
        }
        return true;
    }

}
