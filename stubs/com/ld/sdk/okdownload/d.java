// Stand-in for the repackaged DownloadTask.Builder; hands on to com.liulishuo.okdownload.DownloadTask.Builder.
package com.ld.sdk.okdownload;

import com.liulishuo.okdownload.DownloadTask;

import java.io.File;

public class d {

    private final DownloadTask.Builder builder;

    public d(String url, File parentFile) {
        builder = new DownloadTask.Builder(url, parentFile);
    }

    //setPreAllocateLength
    public d a(boolean preAllocateLength) {
        builder.setPreAllocateLength(preAllocateLength);
        return this;
    }

    //setFilenameFromResponse
    public d a(Boolean filenameFromResponse) {
        builder.setFilenameFromResponse(filenameFromResponse);
        return this;
    }

    //setAutoCallbackToUIThread
    public d b(boolean autoCallbackToUIThread) {
        builder.setAutoCallbackToUIThread(autoCallbackToUIThread);
        return this;
    }

    //setPassIfAlreadyCompleted
    public d c(boolean passIfAlreadyCompleted) {
        builder.setPassIfAlreadyCompleted(passIfAlreadyCompleted);
        return this;
    }

    //setConnectionCount
    public d a(int connectionCount) {
        builder.setConnectionCount(connectionCount);
        return this;
    }

    //setMinIntervalMillisCallbackProcess
    public d b(int minIntervalMillisCallbackProcess) {
        builder.setMinIntervalMillisCallbackProcess(minIntervalMillisCallbackProcess);
        return this;
    }

    //setPriority
    public d c(int priority) {
        builder.setPriority(priority);
        return this;
    }

    //build
    public c a() {
        return new c(builder.build());
    }
}
