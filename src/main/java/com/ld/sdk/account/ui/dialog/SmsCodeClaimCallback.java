/*
 * Result handler for a gift claim by SMS code. On 200 it passes the code, message and package code
 * to the verify dialog's finish with true. Any other code only toasts msg and leaves the dialog
 * open.
 */
package com.ld.sdk.account.ui.dialog;

import com.ld.sdk.account.listener.ReceiveGiftCallback;
import com.ld.sdk.common.util.LdToastUitl;

/**
 * A claim with the SMS code: 200 closes the dialog with the gift code, anything else keeps it open.
 */
class SmsCodeClaimCallback implements ReceiveGiftCallback {

    final GiftVerifyPhoneDialog dialog;

    SmsCodeClaimCallback(GiftVerifyPhoneDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void callback(int code, String msg, String packageCode) {
        if (code == 200) {
            dialog.finish(true, code, msg, packageCode);
        } else {
            LdToastUitl.ToastMessage(dialog.context, msg);
        }
    }
}
