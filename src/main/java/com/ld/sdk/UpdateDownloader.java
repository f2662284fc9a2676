package com.ld.sdk;

import android.content.Context;

import com.ld.sdk.account.api.UpdateDownloadListener;
import com.ld.sdk.common.OkDownloadInitializer;
import com.ld.sdk.common.util.CommonUtil;

public class UpdateDownloader {

    private static UpdateDownloader instance = null;
    private com.ld.sdk.okdownload.c downloadTask;
    /**
     * One shared instance. Each startDownload call replaces the listener and the task reference.
     */
    UpdateDownloadListener listener;

    public static synchronized UpdateDownloader getInstance() {
        if (instance == null) {
            instance = new UpdateDownloader();
        }
        return instance;
    }

    private com.ld.sdk.okdownload.a.i.b downloadListener = new DownloadCallbackAdapter(this);


    //启动下载
    public void startDownload(Context context, String url, UpdateDownloadListener l) {
        OkDownloadInitializer.init(context);
        listener = l;
        com.ld.sdk.okdownload.d builder = new com.ld.sdk.okdownload.d(url, CommonUtil.getDownloadDir(context));
        downloadTask = builder.a(true)
                .a(Boolean.valueOf(true))
                .b(true)
                .a(Boolean.valueOf(true))
                .b(500)
                .c(false)
                .c(true)
                .a(1)
                .c(10)
                .a();
        //以url作为任务的tag
        downloadTask.a((Object) url);
        downloadTask.a(downloadListener);
    }
}
