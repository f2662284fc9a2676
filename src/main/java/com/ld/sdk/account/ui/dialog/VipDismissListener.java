/*
 * Passes the owning VIP notice's success flag to the callback when that dialog is dismissed; the
 * flag is read at dismissal, so any change made before closing is seen.
 */
package com.ld.sdk.account.ui.dialog;

import android.content.DialogInterface;

class VipDismissListener implements DialogInterface.OnDismissListener {
    final  VipNoticeDialog owner;
    final StatusCallback callback;

    VipDismissListener(VipNoticeDialog owner, StatusCallback callback){
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (callback != null) {
            callback.status(owner.success);
        }

    }
}
