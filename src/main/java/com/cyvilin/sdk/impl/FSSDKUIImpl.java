/*
 * Builds the SDK's welcome, login, account, registration, password, phone-binding and real-name
 * screens, wiring each to the owner action listener and, where one is given, a parent container.
 * Login requests go through showLoginDialog, which always ends in loginStart; that method moves to
 * the UI thread and sets up one of two login fragments from presenter config and metadata. For
 * real-name, phone binding and password change, getGameViewType picks a standalone dialog fragment
 * when it is 1, otherwise a page in the shared FrameInnerViewOperator, each opened with page index
 * 10009.
 */
package com.cyvilin.sdk.impl;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.cyvilin.game.sdk.base.BaseUI;
import com.cyvilin.game.sdk.base.IActionContainer;
import com.cyvilin.game.sdk.base.IPresenter;
import com.cyvilin.game.sdk.model.AccountCache;
import com.cyvilin.http.entity.SimpleUserData;
import com.cyvilin.sdk.FSSDKUI;
import com.cyvilin.utils.PermissionHelper;
import com.cyvilin.utils.SDKCache;
import com.cyvilin.view.IDismissListener;
import com.cyvilin.view.IShowListener;
import com.cyvilin.view.dialog.AccountShowDialog;
import com.cyvilin.view.dialog.BaseRegisterDialog;
import com.cyvilin.view.dialog.BoundAccountDialog;
import com.cyvilin.view.dialog.FindPasswordDialog;
import com.cyvilin.view.dialog.LoginByPhoneDialog;
import com.cyvilin.view.dialog.RegisterByAccountDialog;
import com.cyvilin.view.dialog.RegisterByPhoneDialog;
import com.cyvilin.view.dialog.SetPwdDialog;
import com.cyvilin.view.dialog.WelcomeDialog;
import com.cyvilin.view.fragment.BaseLoginDialogFragment;
import com.cyvilin.view.fragment.BindingPhoneDialogFragment;
import com.cyvilin.view.fragment.ChangePwdDialogFragment;
import com.cyvilin.view.fragment.FcmDialogFragment;
import com.cyvilin.view.fragment.LoginDialogFragment;
import com.cyvilin.view.fragment.LoginSwitchDialogFragment;
import com.cyvilin.view.fragment.RegisterAgreementDialogFragment;
import com.cyvilin.view.inner.FrameInnerViewOperator;

import java.util.List;

/**
 * UI默认实现
 */
public class FSSDKUIImpl extends BaseUI implements FSSDKUI {


    public FSSDKUIImpl(IPresenter presenter) {
        super(presenter);
    }

    @Override
    public void showWelcomeDialog(Activity activity, WelcomeDialog.OnLoginClickListener listener) {
        // The welcome dialog is fetched with getInstance rather than constructed, and both
        // listeners are set before it is shown.
        WelcomeDialog dialog = WelcomeDialog.getInstance(activity);
        dialog.setLoginClickListener(listener);
        dialog.setActionListener(getOwnerActionListener());
        dialog.show();
    }

    /**
     * Note that loginStart takes index before isAuto and historyList after them, unlike this
     * method's parameter order.
     */
    @Override
    public void showLoginDialog(final Activity activity,
                                final int type,
                                final String account,
                                final String pwd,
                                final String phone,
                                final boolean isAuto,
                                final List<AccountCache> historyList,
                                final int index,
                                final IShowListener showListener,
                                final IDismissListener dismissListener,
                                final IActionContainer container) {

        // Only starts the login; unlike the denied path it shows no toast.
        PermissionHelper.PermissionGrantedCallback grantedCallback = new PermissionHelper.PermissionGrantedCallback() {
            @Override
            public void onPermissionGranted(String permissionName, String... per) {
                loginStart(activity, type, account, pwd, phone, index, isAuto, historyList, showListener, dismissListener, container);
            }
        };


        // Starts the login, then, for a new account with account and password both filled and no
        // history, suggests saving them; it returns true in every case.
        PermissionHelper.PermissionDeniedCallback deniedCallback = new PermissionHelper.PermissionDeniedCallback() {
            @Override
            public boolean onPermissionDenied(String permission, String... per) {
                loginStart(activity, type, account, pwd, phone, index, isAuto, historyList, showListener, dismissListener, container);
                if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(pwd) &&
                        (historyList == null || historyList.isEmpty())) {
                    showToast(activity, "创建账号成功，建议您截图保存账号密码");
                }
                return true;
            }
        };


        // Neither callback is handed to PermissionHelper here; they are called directly, with
        // history present taking the granted path.
        if (null != historyList && historyList.size() > 0) {
            grantedCallback.onPermissionGranted("");
        } else {
            boolean b = SDKCache.getPrivacyPolicyResult(activity);
            // Both outcomes of the cached privacy-policy check take the denied path, so the login
            // screen still opens and the toast rule still applies.
            if (b && (!TextUtils.isEmpty(account) || !TextUtils.isEmpty(pwd))) {
                deniedCallback.onPermissionDenied("");
            } else {
                deniedCallback.onPermissionDenied("");
            }
        }

    }

    protected void loginStart(final Activity activity,
                              final int type,
                              final String account,
                              final String pwd,
                              final String phone,
                              final int index,
                              final boolean isAuto,
                              final List<AccountCache> historyList,
                              final IShowListener showListener,
                              final IDismissListener dismissListener,
                              final IActionContainer container) {
        // Runs the fragment work on the main thread whichever thread called this method.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BaseLoginDialogFragment fragment = null;
                // Type 11 selects the switch fragment and passes it phone and page index; any
                // other type uses the plain login fragment, which never receives phone or index.
                if (type == 11) {
                    fragment = LoginSwitchDialogFragment.getInstance();
                    ((LoginSwitchDialogFragment) fragment).setPhoneText(phone);
                    ((LoginSwitchDialogFragment) fragment).setPageIndex(index);
                } else {
                    fragment = LoginDialogFragment.getInstance();
                }
                fragment.setAccountText(account);
                fragment.setPasswordText(pwd);
                fragment.setAuto(isAuto);
                fragment.setHistoryList(historyList);
                // 102 is the same type value that showRegisterDialog maps to LoginByPhoneDialog.
                fragment.setDefaultRegPattern(102);
                // Registration is offered only when isAllowReg equals 1, and the close button is
                // hidden only when the metadata flag FSSDK_LOGIN_CLOSE_HIDE equals 1.
                fragment.setCanRegister(iPresenter.getGameConfig().isAllowReg == 1);
                fragment.setShowCloseButton(iPresenter.getMetaData().getInt("FSSDK_LOGIN_CLOSE_HIDE") != 1);
                fragment.setActionListener(getOwnerActionListener());
                fragment.setCloseListener(dismissListener);
                fragment.setShowListener(showListener);
                fragment.setParentContainer(container);
                // Shown only after every setter, so the fragment opens fully configured.
                fragment.show(activity);
            }
        });
    }

    @Override
    public void showAccountDialog(Activity activity, String account, String accountNo,
                                  DialogInterface.OnDismissListener listener) {
        AccountShowDialog dialog = new AccountShowDialog(activity, account, accountNo);
        dialog.setActionListener(getOwnerActionListener());
        // The caller's listener is attached through the standard Dialog dismiss hook, so it runs
        // however the dialog closes.
        dialog.setOnDismissListener(listener);
        dialog.show();
    }

    @Override
    public void showTipDialog(Activity activity, String title, String content, String confirmText,
                              DialogInterface.OnClickListener listener) {
        // Delegates to BaseUI.showDialog with only title, content, confirm text and one click
        // listener; the other slots are null.
        showDialog(activity, null, title, content, listener, confirmText, null, null);
    }


    @Override
    public void showRealNameFragment(Activity activity, int reasonCode, boolean isForce, IDismissListener dismissListener, boolean allowResize, IActionContainer container) {
        // In the fragment branch every argument is used; the inner-view branch below ignores
        // reasonCode, isForce, dismissListener, allowResize and container.
        if (getGameViewType() == 1) {
            FcmDialogFragment fcmDialogFragment = new FcmDialogFragment();
            fcmDialogFragment.setDialogArguments(isForce, reasonCode);
            fcmDialogFragment.setActionListener(getOwnerActionListener());
            fcmDialogFragment.setParentContainer(container);
            fcmDialogFragment.setAllowResize(allowResize);
            fcmDialogFragment.setCloseListener(dismissListener);
            fcmDialogFragment.show(activity);
        } else {
            // This flag is saved before the inner view is shown. The frame may open before any
            // float menu has given the operator its user and action listener (login-time check).
            SDKCache.save(activity, "jump_fcm", true);
            FrameInnerViewOperator.getInstance().init(null, iPresenter.getCurrentUser());
            FrameInnerViewOperator.getInstance().setActionListener(getOwnerActionListener());
            // Opens frame view 600, then sets page index 10009, the same index used by the
            // bind-phone and password pages.
            FrameInnerViewOperator.getInstance().toShowView(activity, -1, 600, null);
            FrameInnerViewOperator.getInstance().setPageIndex(10009);
        }

    }

    @Override
    public void showBindPhoneFragment(Activity activity, Bundle param, IActionContainer container) {
        if (getGameViewType() == 1) {
            BindingPhoneDialogFragment bindingPhoneDialogFragment = new BindingPhoneDialogFragment();
            // Arguments are applied only when a bundle is given; the inner-view branch ignores
            // param and container and moves the frame to view 603.
            if (param != null) {
                bindingPhoneDialogFragment.setArguments(param);
            }
            bindingPhoneDialogFragment.setActionListener(getOwnerActionListener());
            bindingPhoneDialogFragment.setParentContainer(container);
            bindingPhoneDialogFragment.show(activity);
        } else {
            FrameInnerViewOperator.getInstance().toShowNextView(603, null);
            FrameInnerViewOperator.getInstance().setPageIndex(10009);
        }
    }

    @Override
    public void showModifyPasswordFragment(Activity activity, IActionContainer container) {
        // Same split as phone binding; the inner-view branch moves the frame to view 602 and
        // ignores the container.
        if (getGameViewType() == 1) {
            ChangePwdDialogFragment changePwdDialogFragment = new ChangePwdDialogFragment();
            changePwdDialogFragment.setActionListener(getOwnerActionListener());
            changePwdDialogFragment.setParentContainer(container);
            changePwdDialogFragment.show(activity);
        } else {
            FrameInnerViewOperator.getInstance().toShowNextView(602, null);
            FrameInnerViewOperator.getInstance().setPageIndex(10009);
        }
    }

    @Override
    public void showRegisterAgreementDialog(Activity activity, String url, String type) {
        // Unlike the other screens, this dialog gets no action listener or parent container.
        RegisterAgreementDialogFragment dialog = new RegisterAgreementDialogFragment();
        dialog.setUrl(url, type);
        dialog.show(activity);
    }

    @Override
    public void showRegisterDialog(Activity activity, int type, String phone, IActionContainer container) {
        BaseRegisterDialog dialog;
        // Type 100 registers by account, 102 logs in by phone, and any other type registers by
        // phone; the phone number is used only by the last two.
        if (type == 100) {
            dialog = new RegisterByAccountDialog(activity);
        } else if (type == 102) {
            dialog = new LoginByPhoneDialog(activity);
            dialog.setPhone(phone);
        } else {
            dialog = new RegisterByPhoneDialog(activity);
            dialog.setPhone(phone);
        }
        // The footer follows the same isAllowReg rule as the login fragment's register option.
        dialog.setShowFooter(iPresenter.getGameConfig().isAllowReg == 1);
        dialog.setActionListener(getOwnerActionListener());
        dialog.setParentContainer(container);
        dialog.show();
    }

    @Override
    public void showSetPasswordDialog(Activity activity, IActionContainer container, String code) {
        // The code string goes to the dialog's constructor, not to a setter.
        SetPwdDialog dialog = new SetPwdDialog(activity, code);
        dialog.setActionListener(getOwnerActionListener());
        dialog.setParentContainer(container);
        dialog.show();
    }

    @Override
    public void showFindPwdDialog(Activity activity, IActionContainer container) {
        FindPasswordDialog dialog = new FindPasswordDialog(activity);
        dialog.setParentContainer(container);
        dialog.setActionListener(getOwnerActionListener());
        dialog.show();
    }

    @Override
    public void showBoundAccountListDialog(Activity activity, List<SimpleUserData> list, IActionContainer container) {
        // The list is handed to the dialog's constructor as given.
        BoundAccountDialog dialog = new BoundAccountDialog(activity, list);
        dialog.setActionListener(getOwnerActionListener());
        dialog.setParentContainer(container);
        dialog.show();
    }

}
