package com.ld.sdk.account.ui.dialog;

import android.support.annotation.NonNull;

import com.ld.sdk.common.util.LdToastUitl;

class InstallDownloadListener extends com.ld.sdk.okdownload.a.i.b {

    final InstallApkDialog dialog;

    InstallDownloadListener(InstallApkDialog installApkDialog) {
        dialog = installApkDialog;
    }

    protected void a(@NonNull com.ld.sdk.okdownload.c downloadTask) {
        dialog.progressText.setText("下载中");
    }

    protected void c(@NonNull com.ld.sdk.okdownload.c downloadTask) {
    }

    public void a(@NonNull com.ld.sdk.okdownload.c downloadTask, @NonNull com.ld.sdk.okdownload.a.b.b bVar) {
    }

    protected void a(@NonNull com.ld.sdk.okdownload.c downloadTask, @NonNull Exception exception) {
        dialog.progressText.setText("下载出错");
    }

    public void a(@NonNull com.ld.sdk.okdownload.c downloadTask, int i, long j, long j2) {
    }

    public void a(@NonNull com.ld.sdk.okdownload.c downloadTask, long j, long j2) {
        int i = (int) ((((float) j) / ((float) j2)) * 100.0f);
        dialog.progressBar.setProgress(i);
        dialog.progressText.setText(i + "%");
    }

    protected void b(@NonNull com.ld.sdk.okdownload.c downloadTask) {
        if (downloadTask.m() != null) {
            dialog.apkPath = downloadTask.m().getPath();
            dialog.installApk(dialog.apkPath);
            dialog.dismiss();
            return;
        }
        LdToastUitl.ToastMessage(dialog.getContext(), "安装出错");
        dialog.dismiss();
    }

    protected void d(@NonNull com.ld.sdk.okdownload.c downloadTask) {
    }
}
