/*
 * When the error dialog is dismissed, fires the game's PayCallback with code 1 and tips as the
 * message. A null callback makes dismissal do nothing.
 */
package com.ld.sdk;

import com.ld.sdk.account.api.PayCallback;
import com.ld.sdk.account.ui.dialog.DialogCallback;

/**
 * 支付错误提示关闭后回调支付失败
 */
class PayErrorListener implements DialogCallback {
    final PayCallback payCallback;
    final String tips;

    PayErrorListener(PayCallback payCallback, String tips) {
        this.payCallback = payCallback;
        this.tips = tips;
    }

    @Override
    public void onDismiss() {
        if (payCallback != null) {
            payCallback.callback(1, "", "", "", tips);
        }
    }
}
