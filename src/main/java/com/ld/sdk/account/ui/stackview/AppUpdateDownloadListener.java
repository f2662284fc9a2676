/*
 * Forwards download callbacks to the update page. Each callback is posted to the UI thread because
 * it touches views, so the owner's context must be an Activity.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.view.View;

import com.ld.sdk.account.api.UpdateDownloadListener;
import com.ld.sdk.common.util.CommonUtil;

import java.io.File;

/**
 * Shows the app download on the update page and installs the APK once it is complete.
 */
class AppUpdateDownloadListener implements UpdateDownloadListener {
    final AppUpdateView owner;

    AppUpdateDownloadListener(AppUpdateView owner) {
        this.owner = owner;
    }

    @Override
    public void onProgress(int progress) {
        ((Activity) owner.context).runOnUiThread(() -> {
            // Progress is stored on the page as well as shown; e.g. 42 gives the label 下载中42%.
            owner.downloadProgress = progress;
            owner.progressBar.setProgress(progress);
            owner.progressText.setText("下载中" + progress + "%");
        });
    }

    @Override
    public void onError(int errCode, String errMsg) {
        ((Activity) owner.context).runOnUiThread(() -> {
            // On failure the bar is hidden and the button returns with a retry text, so the next
            // tap restarts through AppUpdateClickListener.
            owner.progressLayout.setVisibility(View.GONE);
            owner.downloadButton.setVisibility(View.VISIBLE);
            owner.downloadButton.setText("下载失败，请稍后重试");
        });
    }

    @Override
    public void onReady(File file) {
        ((Activity) owner.context).runOnUiThread(() -> {
            // The bar is set to 100 before the install, whatever the last progress report was.
            owner.progressBar.setProgress(100);
            CommonUtil.installApk(owner.context, file.getPath());
        });
    }
}
