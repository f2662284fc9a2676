package com.ld.sdk;

import android.support.annotation.NonNull;

class DownloadCallbackAdapter extends com.ld.sdk.okdownload.a.i.b {
    final UpdateDownloader owner;

    DownloadCallbackAdapter(UpdateDownloader updateDownloader) {
        this.owner = updateDownloader;
    }

    @Override
    protected void a(@NonNull com.ld.sdk.okdownload.c downloadTask) {
    }

    @Override
    public void a(@NonNull com.ld.sdk.okdownload.c downloadTask, int i, long j, long j2) {
    }

    @Override
    protected void c(@NonNull com.ld.sdk.okdownload.c downloadTask) {
    }

    @Override
    protected void d(@NonNull com.ld.sdk.okdownload.c downloadTask) {
    }

    @Override
    public void a(@NonNull com.ld.sdk.okdownload.c downloadTask, @NonNull com.ld.sdk.okdownload.a.b.b bVar) {
    }

    @Override
    protected void b(@NonNull com.ld.sdk.okdownload.c downloadTask) {
        if (this.owner.listener != null) {
            if (downloadTask.m() != null) {
                this.owner.listener.complete(downloadTask.m().getPath());
            } else {
                this.owner.listener.complete(null);
            }
        }
    }

    @Override
    protected void a(@NonNull com.ld.sdk.okdownload.c downloadTask, @NonNull Exception exc) {
        if (this.owner.listener != null) {
            this.owner.listener.error();
        }
    }

    @Override
    public void a(@NonNull com.ld.sdk.okdownload.c downloadTask, long j, long j2) {
        int i = (int) (((((float) j) * 1.0f) / ((float) j2)) * 100.0f);
        if (this.owner.listener != null) {
            this.owner.listener.progress(i);
        }
    }
}
