/*
 * Builds the welcome dialog, which has login, register and guest entries and hands each choice to
 * an OnLoginClickListener. A static field holds the most recently constructed instance, and
 * getInstance creates one only when that field is null. setCanRegister must be called before
 * setupView, because setupView reads it once to hide the extra entries and the guest entry.
 */
package com.cyvilin.view.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.cyvilin.game.sdk.base.IActionContainer;

public class WelcomeDialog extends BaseDialog implements View.OnClickListener {

    /**
     * The constructor overwrites this field. After a direct new WelcomeDialog(...), getInstance
     * returns that newer dialog rather than an earlier one.
     */
    private static WelcomeDialog instance;
    private OnLoginClickListener loginClickListener;
    private View btnLogin, btnRegister, viewGuestLogin;
    private View btnClose;
    protected boolean canRegister = true;

    public WelcomeDialog(@NonNull Context context) {
        super(context);
        instance = this;
    }

    public static WelcomeDialog getInstance(Context context) {
        if (instance == null) {
            instance = new WelcomeDialog(context);
        }
        return instance;
    }

    @Override
    protected int getContentLayoutId() {
        return loadLayout(getSDKTheme().welcomeLayout());
    }

    @Override
    protected void setupView(View contentView) {
        View btnBack = contentView.findViewById(getLeftButtonId());
        btnBack.setVisibility(View.GONE);

        setTitleText(loadString("fs_welcome_comeback_text"));

        btnLogin = contentView.findViewById(loadId("btn_login"));
        btnLogin.setOnClickListener(this);
        btnRegister = contentView.findViewById(loadId("btn_register"));
        btnRegister.setOnClickListener(this);
        viewGuestLogin = contentView.findViewById(loadId("ll_layout_guest"));
        viewGuestLogin.setOnClickListener(this);
        btnClose = getCloseButton(contentView, -2);
        btnClose.setOnClickListener(this);

        // The "more" area is made INVISIBLE, so it keeps its space in the layout. The guest entry
        // is made GONE, so it is removed from the layout.
        if (!canRegister) {
            View viewMore = contentView.findViewById(loadId("ll_layout_more"));
            if (viewMore != null) {
                viewMore.setVisibility(View.INVISIBLE);
            }
            viewGuestLogin.setVisibility(View.GONE);
        }
    }

    public void setCanRegister(boolean canRegister) {
        this.canRegister = canRegister;
    }

    @Override
    protected ViewGroup.LayoutParams getDefaultLayoutParams() {
        return new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
    }

    public void setLoginClickListener(OnLoginClickListener loginClickListener) {
        this.loginClickListener = loginClickListener;
    }

    @Override
    public void onClick(View v) {
        if (v == btnClose) {
            // The field is assigned in the constructor and never cleared in this class, so this
            // check passes for any dialog built here.
            if (WelcomeDialog.instance != null) {
                close();
            }
        } else if (v == btnLogin) {
            if (loginClickListener != null) {
                loginClickListener.onClickLogin(this);
            }
        } else if (v == btnRegister) {
            if (loginClickListener != null) {
                loginClickListener.onClickRegister(this);
            }
        } else if (v == viewGuestLogin) {
            // The guest path clicks close first, so the dialog closes before onClickGuest runs.
            // The listener still receives this dialog as its container.
            btnClose.performClick();
            if (loginClickListener != null) {
                loginClickListener.onClickGuest(this);
            }
        }
    }

    public interface OnLoginClickListener {

        void onClickLogin(IActionContainer parent);

        void onClickRegister(IActionContainer parent);

        void onClickGuest(IActionContainer parent);
    }
}
