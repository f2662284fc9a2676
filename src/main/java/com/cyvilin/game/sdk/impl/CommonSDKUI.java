/*
 * Default SDK UI: it shows the exit dialog through the inherited BaseUI default and builds
 * WebViewDialog instances for web pages and the privacy policy. Each web dialog is configured,
 * shown at once and returned, so callers can adjust it afterwards, which is what showPrivacyPolicy
 * does.
 */
package com.cyvilin.game.sdk.impl;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

import com.cyvilin.common.ResLoader;
import com.cyvilin.game.sdk.base.BaseUI;
import com.cyvilin.game.sdk.base.ICommonUI;
import com.cyvilin.game.sdk.base.IPresenter;
import com.cyvilin.view.dialog.BaseDialog;
import com.cyvilin.view.dialog.WebViewDialog;
import com.cyvilin.view.fragment.ExitDialogFragment;

/**
 * SDK 默认UI实现
 */
public class CommonSDKUI extends BaseUI implements ICommonUI {

    public CommonSDKUI(IPresenter iPresenter) {
        super(iPresenter);
    }

    @Override
    public void showExitDialog(final Activity activity, Bundle bundleExitLoading, ExitDialogFragment.OnExitListener listener) {
        // Delegates to the inherited default exit dialog; this class adds no exit UI of its own.
        showDefaultExitDialog(activity, bundleExitLoading, listener);
    }

    @Override
    public BaseDialog showWebDialog(Activity activity, String title, String url, DialogInterface.OnClickListener positiveClickListener,
                                    DialogInterface.OnClickListener nativeClickListener) {
        // Basic variant: only the title, URL and the two click listeners are set, so every other
        // dialog option keeps WebViewDialog's default.
        WebViewDialog dialog = new WebViewDialog(activity);
        dialog.setCurrentTitle(title);
        dialog.setUrl(url);
        dialog.setPositiveClickListener(positiveClickListener);
        dialog.setNegativeClickListener(nativeClickListener);
        dialog.show();
        return dialog;
    }

    @Override
    public BaseDialog showWebDialog(Activity activity, String title, String url, DialogInterface.OnClickListener positiveClickListener,
                                    DialogInterface.OnClickListener nativeClickListener, boolean hasBack, boolean hasClose, boolean isForce, boolean hideCancel) {
        WebViewDialog dialog = new WebViewDialog(activity);
        dialog.setCurrentTitle(title);
        dialog.setUrl(url);
        // Flags map as follows: hasClose and hasBack toggle the close and back controls, isForce
        // hides the positive button, and hideCancel hides the negative button.
        dialog.setShowClose(hasClose);
        dialog.setShowBack(hasBack);
        dialog.setHidePositive(isForce);
        dialog.setHideNegative(hideCancel);
        dialog.setPositiveClickListener(positiveClickListener);
        dialog.setNegativeClickListener(nativeClickListener);
        dialog.show();
        return dialog;
    }

    @Override
    public void showPrivacyPolicy(Activity activity, String url, DialogInterface.OnClickListener positiveClickListener, DialogInterface.OnClickListener nativeClickListener) {
        // The title comes from the string resource fs_privacy_policy_text. The dialog is made
        // non-cancelable after it is already shown, so back presses and touches outside it cannot
        // dismiss it.
        ResLoader res = ResLoader.get(activity);
        BaseDialog webDialog = showWebDialog(activity, res.getString("fs_privacy_policy_text"), url, positiveClickListener, nativeClickListener);
        webDialog.setCancelable(false);
        webDialog.setCanceledOnTouchOutside(false);
    }
}
