/*
 * Shows a login dialog that holds a single account-login page. setupView creates that page and
 * copies in the account, password, auto flag, account list and register permission held by the
 * base dialog. It also gives the page a listener that turns a login click into a click-login
 * action. A static instance is reused until dismiss clears it, and allowLogin defers to the page's
 * agreement check once the page exists.
 */
package com.cyvilin.view.fragment;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.cyvilin.common.Log;
import com.cyvilin.game.sdk.base.ActionCode;

/**
 * @description 单独账号的登陆窗口管理
 */
public class LoginDialogFragment extends BaseLoginDialogFragment {
    private LoginByAccountFragment accountFragment;
    /**
     * Shared by getInstance and reset in dismiss, so the next call builds a fresh dialog.
     */
    private static LoginDialogFragment instance;

    public static LoginDialogFragment getInstance() {
        if (instance == null) {
            instance = new LoginDialogFragment();
        }
        return instance;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        instance = null;
    }

    @Override
    protected String getContentLayout() {
        return getSDKTheme().loginLayout();
    }

    @Override
    protected void setupView(View view) {
        initFragment();
    }

    private void initFragment() {
        accountFragment = new LoginByAccountFragment(this);

        accountFragment.setAccountText(accountText);
        accountFragment.setPasswordText(passwordText);
        accountFragment.setAuto(isAuto);
        accountFragment.setList(mAccountList);
        accountFragment.setCanRegister(canRegister);
        // which comes from the page's own click and is passed through unchanged as the data
        // argument.
        accountFragment.setLoginClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Bundle bundle = new Bundle();
                // If the page reference is null the account fields are left out, but the action is
                // still sent.
                if (accountFragment != null) {
                    bundle.putString("ActionCode.Argument.account", accountFragment.getAccountText());
                    bundle.putString("ActionCode.Argument.password", accountFragment.getPasswordText());
                    bundle.putBoolean("ActionCode.Argument.state", accountFragment.isAuto());
                }
                bundle.putInt("ActionCode.Argument.data", which);
                sendAction(ActionCode.ACTION_CLICK_LOGIN_BUTTON, bundle);
            }
        });

        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(loadId("fl_login_fragment_container"), accountFragment);
        // If the child manager is already destroyed the page is never added, and the dialog stays
        // without content.
        if (manager.isDestroyed()) {
            Log.w("threadcontrol", "this activity has been destoryed but the thread is continue then don't commit");
            return;
        }
        transaction.commit(); // 提交
    }

    @Override
    protected boolean allowLogin() {
        if (accountFragment != null) {
            return accountFragment.isCheckedAgreement();
        }
        return super.allowLogin();
    }

}
