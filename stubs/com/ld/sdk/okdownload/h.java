// Stand-in for the repackaged OkDownload singleton holder; hands on to com.liulishuo.okdownload.OkDownload.
package com.ld.sdk.okdownload;

import com.liulishuo.okdownload.OkDownload;

public class h {

    final OkDownload okDownload;

    h(OkDownload okDownload) {
        this.okDownload = okDownload;
    }

    //OkDownload.setSingletonInstance
    public static void a(h instance) {
        OkDownload.setSingletonInstance(instance.okDownload);
    }
}
