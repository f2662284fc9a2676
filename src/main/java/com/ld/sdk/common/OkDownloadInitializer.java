/*
 * Installs an OkDownload singleton whose connections come from an OkHttp client. That client has
 * 20-second connect, read and write timeouts, the platform's default certificate trust, OkHttp's
 * hostname check, retry on connection failure and no proxy. The static flag makes every call after
 * the first a no-op.
 */
package com.ld.sdk.common;

import android.content.Context;

import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.core.connection.DownloadOkHttp3Connection;

import java.net.Proxy;
import java.security.KeyStore;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.internal.tls.OkHostnameVerifier;

public class OkDownloadInitializer {
    private static boolean initialized = false;

    public static void init(Context context) {
        if (initialized) return;

        // The flag is set before the client is built, so an exception further down still leaves
        // later calls doing nothing.
        initialized = true;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(20, TimeUnit.SECONDS);
        builder.readTimeout(20, TimeUnit.SECONDS);
        builder.writeTimeout(20, TimeUnit.SECONDS);
        // 设置SSL套接字工厂与主机名校验
        builder.sslSocketFactory(defaultSocketFactory(), defaultTrustManager());
        builder.hostnameVerifier(hostnameVerifier());
        // 失败重连
        builder.retryOnConnectionFailure(true);
        // 不使用代理
        builder.proxy(Proxy.NO_PROXY);

        OkDownload.setSingletonInstance(new OkDownload.Builder(context)
                .connectionFactory(new DownloadOkHttp3Connection.Factory().setBuilder(builder))
                .build());
    }

    // TLS over the platform's default trust store
    private static SSLSocketFactory defaultSocketFactory() {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            // Built from a trust manager obtained the same way as the one passed beside it, so the
            // socket factory and the manager OkHttp is given agree.
            context.init(null, new TrustManager[]{defaultTrustManager()}, null);
            return context.getSocketFactory();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // OkHttp's own hostname check
    private static HostnameVerifier hostnameVerifier() {
        return OkHostnameVerifier.INSTANCE;
    }

    // the platform's default X509 trust manager
    private static X509TrustManager defaultTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null key store makes the factory load the platform's default trusted certificates.
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                // The first X509 manager found is returned; finding none throws, as do setup
                // errors.
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("no X509TrustManager");
    }
}
