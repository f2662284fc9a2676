/*
 * Singleton that starts a one-connection update download into the app's download directory.
 * startDownload first stores the caller's listener in a package-visible field, then builds and
 * enqueues the task with a DownloadCallbackAdapter created around this instance.
 */
package com.ld.sdk;

import android.content.Context;

import com.ld.sdk.account.api.UpdateDownloadListener;
import com.ld.sdk.common.OkDownloadInitializer;
import com.ld.sdk.common.util.CommonUtil;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.listener.DownloadListener3;

public class UpdateDownloader {

    /**
     * Created lazily by the synchronized getInstance, so one downloader and one listener field are
     * shared by every caller.
     */
    private static UpdateDownloader instance = null;
    private DownloadTask downloadTask;
    UpdateDownloadListener listener;

    public static synchronized UpdateDownloader getInstance() {
        if (instance == null) {
            instance = new UpdateDownloader();
        }
        return instance;
    }

    /**
     * Built once per instance and reused by every enqueued task.
     */
    private DownloadListener3 downloadListener = new DownloadCallbackAdapter(this);


    //启动下载
    public void startDownload(Context context, String url, UpdateDownloadListener l) {
        // Runs on every call, before any task is built.
        OkDownloadInitializer.init(context);
        listener = l;
        // Builds the target from the URL and the download directory; the file name comes from the
        // server response.
        DownloadTask.Builder builder = new DownloadTask.Builder(url, CommonUtil.getDownloadDir(context));
        downloadTask = builder.setPreAllocateLength(true)
                .setFilenameFromResponse(Boolean.valueOf(true))
                .setAutoCallbackToUIThread(true)
                .setFilenameFromResponse(Boolean.valueOf(true))
                .setMinIntervalMillisCallbackProcess(500)
                .setPassIfAlreadyCompleted(false)
                .setPassIfAlreadyCompleted(true)
                .setConnectionCount(1)
                .setPriority(10)
                .build();
        //以url作为任务的tag
        downloadTask.setTag(url);
        // The task is tagged with its URL before it is queued.
        downloadTask.enqueue(downloadListener);
    }
}
