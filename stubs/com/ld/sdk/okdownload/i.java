// Stand-in for the repackaged OkDownload.Builder; hands on to com.liulishuo.okdownload.OkDownload.Builder.
package com.ld.sdk.okdownload;

import android.content.Context;

import com.ld.sdk.okdownload.a.c.e;
import com.liulishuo.okdownload.OkDownload;

public class i {

    private final OkDownload.Builder builder;

    public i(Context context) {
        builder = new OkDownload.Builder(context);
    }

    //connectionFactory
    public i a(e factory) {
        builder.connectionFactory(factory);
        return this;
    }

    //build
    public h a() {
        return new h(builder.build());
    }
}
