/*
 * Update button of the store dialog: it picks a package at tap time, launches it in a new task
 * when it has a launch intent, and dismisses the dialog in every case.
 */
package com.ld.sdk.account.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.view.View;

import com.ld.sdk.common.util.LdToastUitl;

/**
 * Opens the app to update: the store when its provider answered, otherwise the assistant.
 */
class UpdateStoreClickListener implements View.OnClickListener {

    final UpdateStoreDialog dialog;

    final Context context;

    UpdateStoreClickListener(UpdateStoreDialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        String packageName = "com.ld.phonestore";
        // With needsStoreUpdate set, the target is the package that owns the content provider with
        // this authority, resolved on each tap; otherwise the fixed package name is launched.
        if (dialog.needsStoreUpdate) {
            ProviderInfo info = context.getPackageManager().resolveContentProvider("com.android.flysilkworm.app.shared", 0);
            packageName = info != null ? info.packageName : "";
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // A null launch intent, which comes from a package that is not installed or has no
        // launcher activity, gives a toast instead. NEW_TASK lets the start work from a
        // non-activity context.
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            LdToastUitl.ToastMessage(context, "请前往应用商店更新");
        }
        dialog.dismiss();
    }
}
