/*
 * Receives OkDownload callbacks for InstallApkDialog's APK task and writes into the dialog's
 * package-visible progress views. The builder asks for callbacks on the UI thread, so these views
 * are updated there. On completion it stores the file path, starts installation and closes the
 * dialog. If the task has no file, it shows an error toast instead.
 */
package com.ld.sdk.account.ui.dialog;

import android.support.annotation.NonNull;

import com.ld.sdk.common.util.LdToastUitl;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener3;

class InstallDownloadListener extends DownloadListener3 {

    final InstallApkDialog dialog;

    InstallDownloadListener(InstallApkDialog installApkDialog) {
        dialog = installApkDialog;
    }

    protected void started(@NonNull DownloadTask downloadTask) {
        dialog.progressText.setText("下载中");
    }

    protected void canceled(@NonNull DownloadTask downloadTask) {
    }

    public void retry(@NonNull DownloadTask downloadTask, @NonNull ResumeFailedCause cause) {
    }

    protected void error(@NonNull DownloadTask downloadTask, @NonNull Exception exception) {
        dialog.progressText.setText("下载出错");
    }

    public void connected(@NonNull DownloadTask downloadTask, int i, long j, long j2) {
    }

    public void progress(@NonNull DownloadTask downloadTask, long j, long j2) {
        // Progress is bytes so far (j) over the total (j2), computed in float. For example,
        // 2,500,000 of 10,000,000 gives 25. With a total of 0, the result is NaN or infinity, and
        // the int cast turns these into 0 or Integer.MAX_VALUE.
        int i = (int) ((((float) j) / ((float) j2)) * 100.0f);
        dialog.progressBar.setProgress(i);
        dialog.progressText.setText(i + "%");
    }

    protected void completed(@NonNull DownloadTask downloadTask) {
        if (downloadTask.getFile() != null) {
            dialog.apkPath = downloadTask.getFile().getPath();
            dialog.installApk(dialog.apkPath);
            // dismiss cancels the task and unregisters the receiver after the installer has
            // already been launched.
            dialog.dismiss();
            return;
        }
        LdToastUitl.ToastMessage(dialog.getContext(), "安装出错");
        dialog.dismiss();
    }

    protected void warn(@NonNull DownloadTask downloadTask) {
    }
}
