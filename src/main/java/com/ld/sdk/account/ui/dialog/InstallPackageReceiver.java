/*
 * Receiver bound to an InstallApkDialog that dismisses it on any broadcast it receives. It checks
 * isShowing first, so a dialog that is already closed is left alone.
 */
package com.ld.sdk.account.ui.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the install dialog once a package has been installed or replaced, so login can go on.
 */
class InstallPackageReceiver extends BroadcastReceiver {

    final InstallApkDialog dialog;

    InstallPackageReceiver(InstallApkDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
