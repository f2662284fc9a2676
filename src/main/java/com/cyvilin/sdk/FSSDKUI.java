/*
 * Declares the screens and dialogs the SDK shows. Each one takes the Activity that hosts it, and
 * most take an IActionContainer that receives the results. FSSDKActionListener opens them in
 * response to action codes and bundle arguments.
 */
package com.cyvilin.sdk;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

import com.cyvilin.game.sdk.base.IActionContainer;
import com.cyvilin.game.sdk.base.IUI;
import com.cyvilin.game.sdk.model.AccountCache;
import com.cyvilin.http.entity.SimpleUserData;
import com.cyvilin.view.IDismissListener;
import com.cyvilin.view.IShowListener;
import com.cyvilin.view.dialog.WelcomeDialog;

import java.util.List;

public interface FSSDKUI extends IUI {

    int DEFAULT_LOGIN = 10;
    int SWITCH_LOGIN = 11;

    /**
     * FSSDKActionListener passes the agreement type string and the URL it chose for that type.
     */
    void showRegisterAgreementDialog(Activity context, String agreement, String url);

    void showAccountDialog(Activity context, String user, String password, DialogInterface.OnDismissListener listener);

    void showWelcomeDialog(Activity context, WelcomeDialog.OnLoginClickListener listener);

    void showBindPhoneFragment(Activity context, Bundle bundle, IActionContainer container);

    void showBoundAccountListDialog(Activity context, List<SimpleUserData> userDataList, IActionContainer container);

    /**
     * The second parameter is named forceReal, but FSSDKActionListener passes the bundle's button
     * value into it.
     */
    void showRealNameFragment(Activity context, int forceReal, boolean canClose, final IDismissListener listener, boolean update, IActionContainer container);

    void showFindPwdDialog(Activity context, IActionContainer container);

    void showModifyPasswordFragment(Activity context, IActionContainer container);

    void showSetPasswordDialog(Activity context, IActionContainer container, String user);

    /**
     * Takes the stored account history and optional show and dismiss listeners along with the
     * container.
     */
    void showLoginDialog(Activity context, int loginDialogType, String account, String pwd, String currentAccount, boolean force, List<AccountCache> history,
                         int forceDefaultType, IShowListener showListener,
                         final IDismissListener listener, IActionContainer container);

    void showRegisterDialog(Activity activity, int regMode, String user, IActionContainer container);


    void showTipDialog(Activity context, String title, String content, String btnText, DialogInterface.OnClickListener btnListener);
}
