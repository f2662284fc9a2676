/*
 * Bridges okdownload's DownloadListener3 events to the listener held by the owning
 * UpdateDownloader. Only completion, failure and progress are forwarded; start, connect, cancel,
 * warn and retry events are ignored. Each forward is skipped while the owner's listener is null.
 */
package com.ld.sdk;

import android.support.annotation.NonNull;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener3;

class DownloadCallbackAdapter extends DownloadListener3 {
    final UpdateDownloader owner;

    DownloadCallbackAdapter(UpdateDownloader updateDownloader) {
        this.owner = updateDownloader;
    }

    @Override
    protected void started(@NonNull DownloadTask downloadTask) {
    }

    @Override
    public void connected(@NonNull DownloadTask downloadTask, int i, long j, long j2) {
    }

    @Override
    protected void canceled(@NonNull DownloadTask downloadTask) {
    }

    @Override
    protected void warn(@NonNull DownloadTask downloadTask) {
    }

    @Override
    public void retry(@NonNull DownloadTask downloadTask, @NonNull ResumeFailedCause cause) {
    }

    @Override
    protected void completed(@NonNull DownloadTask downloadTask) {
        if (this.owner.listener != null) {
            // Completion reports the file path, or null when the task has no file.
            if (downloadTask.getFile() != null) {
                this.owner.listener.complete(downloadTask.getFile().getPath());
            } else {
                this.owner.listener.complete(null);
            }
        }
    }

    @Override
    protected void error(@NonNull DownloadTask downloadTask, @NonNull Exception exc) {
        if (this.owner.listener != null) {
            this.owner.listener.error();
        }
    }

    @Override
    public void progress(@NonNull DownloadTask downloadTask, long j, long j2) {
        // The percentage is truncated toward zero. For example, 512 of 2048 bytes gives 25, and
        // 1023 of 2048 gives 49.95, reported as 49.
        int i = (int) (((((float) j) * 1.0f) / ((float) j2)) * 100.0f);
        if (this.owner.listener != null) {
            this.owner.listener.progress(i);
        }
    }
}
