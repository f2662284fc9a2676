// Stand-in for the repackaged object-storage running-upload handle; hands on to com.alibaba.sdk.android.oss.internal.OSSAsyncTask.
package com.ld.sdk.account.imagecompress.oss.internal;

public class OSSAsyncTask<T> {

    private final com.alibaba.sdk.android.oss.internal.OSSAsyncTask<?> task;

    public OSSAsyncTask(com.alibaba.sdk.android.oss.internal.OSSAsyncTask<?> task) {
        this.task = task;
    }

    public void cancel() {
        task.cancel();
    }
}
