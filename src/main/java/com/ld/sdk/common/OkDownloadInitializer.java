package com.ld.sdk.common;

import android.content.Context;

import com.ld.sdk.okdownload.a.c.e;
import com.ld.sdk.okdownload.a.c.j;
import com.ld.sdk.okdownload.h;
import com.ld.sdk.okdownload.i;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class OkDownloadInitializer {
    private static boolean initialized = false;

    public static void init(Context context) {
        if (initialized) return;

        initialized = true;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(20, TimeUnit.SECONDS);
        builder.readTimeout(20, TimeUnit.SECONDS);
        builder.writeTimeout(20, TimeUnit.SECONDS);
        // 设置SSL套接字工厂与主机名校验
        builder.sslSocketFactory(j.a(), j.c());
        builder.hostnameVerifier(j.b());
        // 失败重连
        builder.retryOnConnectionFailure(true);
        // 不使用代理
        builder.proxy(Proxy.NO_PROXY);

        h.a(new i(context)
                .a(new e().a(builder))
                .a());
    }
}
