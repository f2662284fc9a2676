/*
 * Callback for the gift dialog's code request: code 1000 shows nothing, and any other code shows
 * the server message through the dialog's context.
 */
package com.ld.sdk.account.ui.dialog;

import com.ld.sdk.account.listener.RequestListener;
import com.ld.sdk.common.util.LdToastUitl;

class WaitCodeCallback implements RequestListener {

    final GiftVerifyPhoneDialog dialog;

    WaitCodeCallback(GiftVerifyPhoneDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void callback(int code, String message) {
        if (code != 1000) {
            LdToastUitl.ToastMessage(dialog.context, message);
        }
    }
}
