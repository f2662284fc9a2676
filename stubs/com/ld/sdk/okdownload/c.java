// Stand-in for the repackaged DownloadTask; hands on to com.liulishuo.okdownload.DownloadTask.
package com.ld.sdk.okdownload;

import com.liulishuo.okdownload.DownloadTask;

import java.io.File;

public class c {

    private final DownloadTask task;

    c(DownloadTask task) {
        this.task = task;
    }

    //setTag
    public void a(Object tag) {
        task.setTag(tag);
    }

    //enqueue
    public void a(com.ld.sdk.okdownload.a.i.b listener) {
        task.enqueue(listener.forTask(this));
    }

    //getFile
    public File m() {
        return task.getFile();
    }

    //cancel
    public void x() {
        task.cancel();
    }
}
