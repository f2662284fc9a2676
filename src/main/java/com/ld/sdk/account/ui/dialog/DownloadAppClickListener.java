/*
 * Looks up the content provider of the store authority and launches that provider's package. It
 * then dismisses the exit dialog and notifies its close listener. If there is no provider or no
 * launch intent, it only toasts an install hint and the dialog stays open.
 */
package com.ld.sdk.account.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.view.View;

import com.ld.sdk.account.utils.ProviderUtils;
import com.ld.sdk.common.util.LdToastUitl;

/**
 * Opens the store app, where the gift of the QR code is claimed; the game goes on as after close.
 */
class DownloadAppClickListener implements View.OnClickListener {

    final ExitGiftDialog dialog;

    DownloadAppClickListener(ExitGiftDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        Context context = dialog.getContext();
        Intent intent = null;
        ProviderInfo info = context.getPackageManager().resolveContentProvider(ProviderUtils.getLdStoreAuthority().getAuthority(), 0);
        if (info != null) {
            intent = context.getPackageManager().getLaunchIntentForPackage(info.packageName);
        }
        if (intent == null) {
            LdToastUitl.ToastMessage(context, "请先安装雷电游戏中心");
            return;
        }
        // FLAG_ACTIVITY_NEW_TASK starts the store in its own task, apart from the game's task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        dialog.dismiss();
        if (dialog.closeListener != null) {
            dialog.closeListener.onClose();
        }
    }
}
