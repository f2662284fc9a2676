/*
 * Builds the shared login dialog. getContentView inflates the subclass layout, binds the close,
 * register and optional guest-login views to this fragment's onClick, and then calls setupView for
 * subclass wiring. Setters such as setCanRegister, setAccountText and setHistoryList must run
 * before the view is created, because inflation and window-focus handling read their values.
 * Clicks become actions sent through sendAction, and the guest-login result comes back through
 * notifyDataChanged, which closes the dialog on success.
 */
package com.cyvilin.view.fragment;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.cyvilin.common.ScreenUtils;
import com.cyvilin.common.ToastUtils;
import com.cyvilin.game.sdk.base.ActionCode;
import com.cyvilin.game.sdk.model.AccountCache;
import com.cyvilin.http.HttpResult;
import com.cyvilin.utils.Utils;

import java.util.List;

public abstract class BaseLoginDialogFragment extends BaseFragment implements View.OnClickListener {

    public static final int ACCOUNT_INDEX = 0;
    public static final int PHONE_INDEX = 1;
    protected ImageView btnClose;
    protected View registerView;
    protected View viewGuestLogin;
    protected View footerView;
    protected List<AccountCache> mAccountList;
    protected String accountText;
    protected String passwordText;
    protected boolean isAuto = true;
    protected boolean canRegister = true;
    /**
     * Sent with the register action so the register screen knows which mode to start in.
     */
    protected int regPattern = 102;

    /**
     * Ensures the credential snapshot is attempted at most once per fragment instance.
     */
    private boolean isSnapShot = false;

    @Override
    protected final View getContentView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(loadLayout(getContentLayout()), container, false);
        // Inside a parent container the left title-bar button serves as close; standalone, the
        // right one does. The result is used without a null check, so the layout must contain that
        // button, as it must the register and footer views.
        btnClose = (ImageView) getCloseButton(v, getParentContainer() != null ? -1 : -2);
        btnClose.setOnClickListener(this);
        setTitleText(v, loadString("fs_title_login_text"));
        registerView = v.findViewById(loadId("rl_account_login_reg"));
        registerView.setOnClickListener(this);
        footerView = v.findViewById(loadId("ll_login_footer"));
        // Hides the whole footer when registration is disabled; setCanRegister must be called
        // before the view is built.
        if (canRegister) {
            footerView.setVisibility(View.VISIBLE);
        } else {
            footerView.setVisibility(View.GONE);
        }
        viewGuestLogin = v.findViewById(loadId("tv_login_guest_tip"));
        if (viewGuestLogin != null) {
            viewGuestLogin.setOnClickListener(this);
        }
        applyDialogCompat();
        setupView(v);
        addOnWindowFocusChangeListener(v);
        return v;
    }

    protected abstract String getContentLayout();

    protected void setupView(View v) {

    }

    public void setHistoryList(List<AccountCache> cacheList) {
        this.mAccountList = cacheList;
    }

    public void setCanRegister(boolean canRegister) {
        this.canRegister = canRegister;
    }

    public void setAccountText(String accountText) {
        // Null is ignored, so an earlier value is kept; an empty string is stored and later blocks
        // the snapshot.
        if (accountText == null) return;
        this.accountText = accountText;
    }

    public void setPasswordText(String passwordText) {
        if (passwordText == null) return;
        this.passwordText = passwordText;
    }

    public void setAuto(boolean isAuto) {
        this.isAuto = isAuto;
    }

    public void setDefaultRegPattern(int regPattern) {
        this.regPattern = regPattern;
    }

    @Override
    public void close() {
        // Also closes the parent container, so a login dialog embedded in a host closes the host
        // as well.
        if (getParentContainer() != null) {
            getParentContainer().close();
        }
        super.close();
    }

    /**
     * 增加监听window获得焦点事件
     */
    private void addOnWindowFocusChangeListener(View v) {
        // The flag is set on the first focus with no cached accounts, before the other checks. If
        // the account or password is empty at that moment, for example account "a" with an empty
        // password, no snapshot is taken and later focus changes never retry.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && !isSnapShot) {
            v.getViewTreeObserver().addOnWindowFocusChangeListener(new ViewTreeObserver.OnWindowFocusChangeListener() {
                @Override
                public void onWindowFocusChanged(boolean hasFocus) {
                    if (hasFocus
                            && !isSnapShot
                            && (mAccountList == null || mAccountList.size() == 0)) {
                        isSnapShot = true;
                        if (!TextUtils.isEmpty(accountText)
                                && !TextUtils.isEmpty(passwordText)
                                && Utils.hasPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                ) {
                            // Posted to the decor view so the capture runs after the pending
                            // layout and drawing. The image is saved to storage and the user is
                            // told by a toast.
                            getDialog().getWindow().getDecorView().post(new Runnable() {
                                @Override
                                public void run() {

                                    Bitmap bitmap = ScreenUtils.snapShotDialog(getActivity(), getDialog());
                                    ScreenUtils.saveBitmap(getActivity(), bitmap);
                                    ToastUtils.toastShow(getActivity(), "系统将自动为你保存你的帐号和密码到相册里，请注意查看");
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    @Override
    public void notifyDataChanged(int actionCode, Object arg) {
        switch (actionCode) {
            // Only the guest-login result is handled. A result code of 0 shows the success toast
            // and closes the dialog; other codes or a null result leave it open.
            case ActionCode.ACTION_GUEST_LOGIN:
                HttpResult result = (HttpResult) arg;
                if (result != null && result.code == 0) {
                    ToastUtils.toastShow(getActivity(), loadString("fs_register_success_text"));
                    close();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == btnClose) {
            // Uses dismiss() rather than close(), so a parent container stays open when only this
            // dialog's close button is pressed.
            dismiss();
        } else if (v == registerView) {
            Bundle arg = new Bundle();
            arg.putInt("ActionCode.Argument.regPattern", regPattern);
            sendAction(ActionCode.ACTION_SHOW_REGISTER_DIALOG, arg);
        } else if (v == viewGuestLogin) {
            if (allowLogin()) {
                // The dialog and any parent container are closed before the guest-login action is
                // sent, with the data argument set to true. allowLogin lets subclasses veto the
                // click.
                close();
                Bundle arg = new Bundle();
                arg.putBoolean("ActionCode.Argument.data", true);
                sendAction(ActionCode.ACTION_GUEST_LOGIN, arg);
            }
        }
    }

    /**
     * Hook that subclasses override to block guest login, for example until a condition is met.
     */
    protected boolean allowLogin() {
        return true;
    }
}
