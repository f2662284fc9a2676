// Stand-in for the repackaged DownloadListener3; hands on to com.liulishuo.okdownload.core.listener.DownloadListener3.
package com.ld.sdk.okdownload.a.i;

import androidx.annotation.NonNull;

import com.ld.sdk.okdownload.c;
import com.liulishuo.okdownload.DownloadListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener3;

public abstract class b {

    //started
    protected abstract void a(@NonNull c task);

    //completed
    protected abstract void b(@NonNull c task);

    //canceled
    protected abstract void c(@NonNull c task);

    //warn
    protected abstract void d(@NonNull c task);

    //error
    protected abstract void a(@NonNull c task, @NonNull Exception e);

    //retry
    public abstract void a(@NonNull c task, @NonNull com.ld.sdk.okdownload.a.b.b cause);

    //connected
    public abstract void a(@NonNull c task, int blockCount, long currentOffset, long totalLength);

    //progress
    public abstract void a(@NonNull c task, long currentOffset, long totalLength);

    /**
     * The library listener that reports the given task's events to this one.
     */
    public DownloadListener forTask(final c task) {
        return new DownloadListener3() {
            @Override
            protected void started(@NonNull DownloadTask t) {
                a(task);
            }

            @Override
            protected void completed(@NonNull DownloadTask t) {
                b(task);
            }

            @Override
            protected void canceled(@NonNull DownloadTask t) {
                c(task);
            }

            @Override
            protected void error(@NonNull DownloadTask t, @NonNull Exception e) {
                a(task, e);
            }

            @Override
            protected void warn(@NonNull DownloadTask t) {
                d(task);
            }

            @Override
            public void retry(@NonNull DownloadTask t, @NonNull ResumeFailedCause cause) {
                a(task, com.ld.sdk.okdownload.a.b.b.valueOf(cause.name()));
            }

            @Override
            public void connected(@NonNull DownloadTask t, int blockCount, long currentOffset, long totalLength) {
                a(task, blockCount, currentOffset, totalLength);
            }

            @Override
            public void progress(@NonNull DownloadTask t, long currentOffset, long totalLength) {
                a(task, currentOffset, totalLength);
            }
        };
    }
}
