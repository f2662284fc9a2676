// Stand-in for the repackaged OkDownload OkHttp connection factory: hands on to com.liulishuo.okdownload:okhttp.
package com.ld.sdk.okdownload.a.c;

import com.liulishuo.okdownload.core.connection.DownloadOkHttp3Connection;

import okhttp3.OkHttpClient;

public class e extends DownloadOkHttp3Connection.Factory {

    //setBuilder
    public e a(OkHttpClient.Builder builder) {
        setBuilder(builder);
        return this;
    }
}
