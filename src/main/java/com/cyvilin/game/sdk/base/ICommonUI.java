/*
 * Adds an exit dialog, a privacy-policy prompt and web-page dialogs to the base UI contract. Both
 * showWebDialog overloads return a BaseDialog, and the longer one adds flags that turn off
 * outside-touch and back-press cancelling, choose landscape, and open clicked images in a browser.
 */
package com.cyvilin.game.sdk.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

import com.cyvilin.view.dialog.BaseDialog;
import com.cyvilin.view.fragment.ExitDialogFragment;

public interface ICommonUI extends IUI{
    void showExitDialog(Activity activity, Bundle configs, ExitDialogFragment.OnExitListener listener);
    void showPrivacyPolicy(Activity activity, String title, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener);
    BaseDialog showWebDialog(Activity activity, String title, String url, DialogInterface.OnClickListener positiveListener,
                             DialogInterface.OnClickListener negativeListener);
    BaseDialog showWebDialog(Activity activity, String title, String url, DialogInterface.OnClickListener positiveListener,
                             DialogInterface.OnClickListener negativeListener, boolean cancelOutsideDisable,
                             boolean cancelOnBackPressedDisable, boolean isLandscape, boolean isImageClickOpenInBrowser);
}
