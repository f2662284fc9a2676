package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.view.View;

/**
 * Finding a password is the phone-code reset of ForgetPasswordView under the name page 24 uses.
 */
public class FindPasswordView extends ForgetPasswordView {

    public FindPasswordView(Activity activity, View.OnClickListener listener) {
        super(activity, listener);
    }
}
