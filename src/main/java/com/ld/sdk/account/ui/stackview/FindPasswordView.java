/*
 * A ForgetPasswordView subclass whose constructor points the code and reset buttons at the
 * inherited sendVerifyCode and resetPassword. Each new click listener replaces whatever listener
 * the parent constructor had set on that view.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.view.View;

/**
 * Finding a password is the phone-code reset of ForgetPasswordView under the name page 24 uses.
 */
public class FindPasswordView extends ForgetPasswordView {

    public FindPasswordView(Activity activity, View.OnClickListener listener) {
        super(activity, listener);
        // The host sends tags 12 and 30 to its ForgetPasswordView only, so this page's buttons act here.
        getCodeText.setOnClickListener(v -> sendVerifyCode(activity));
        resetButton.setOnClickListener(v -> resetPassword());
    }
}
