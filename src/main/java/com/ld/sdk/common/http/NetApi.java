/*
 * Builds Retrofit service proxies whose base URL is chosen by a host-type key. getApiService maps
 * the key to a URL from ApiConfig, chooses a short or long timeout, and wraps a freshly built
 * OkHttpClient carrying the request and retry interceptors. Each call creates a new client and a
 * new Retrofit instance; nothing is cached besides the singleton itself.
 */
package com.ld.sdk.common.http;

import com.ld.sdk.account.api.ApiConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetApi {
    /**
     * Keys accepted by getApiService; several share a base URL and differ only in timeout.
     */
    public static final String LOGIN_HOST = "login_host";
    public static final String USER_DATA_HOST = "user_data_host";
    public static final String DATA_HOST = "data_host";
    public static final String FUNNEL_HOST = "funnel_host";
    public static final String WELFARE_HOST = "welfare_host";
    public static final String QRCODE_LOGIN_HOST = "qrcode_login_host";
    public static final String LOGIN_IP_HOST = "login_ip_host";
    public static final String SYNC_HOST = "sync_host";
    public static final String HUAWEI_IP = "huawei_ip";

    private static NetApi mInstance;

    public static NetApi getInstance() {
        if (mInstance == null) {
            synchronized (NetApi.class) {
                if (mInstance == null) {
                    mInstance = new NetApi();
                }
            }
        }
        return mInstance;
    }

    private OkHttpClient getOkHttpClient(int timeOut) {
        boolean isRetryOnConnectionFailure;
        // OkHttp's own retry on connection failure is on only for long timeouts: the 10-second
        // clients get it, the 2-second ones do not.
        if (timeOut >= 8){
            isRetryOnConnectionFailure = true;
        }else{
            isRetryOnConnectionFailure = false;
        }

        // One value covers the connect, read and write timeouts. RequestInterceptor runs before
        // RetryInterceptor because application interceptors run in the order they are added.
        return new OkHttpClient
                .Builder()
                .connectTimeout(timeOut, TimeUnit.SECONDS)
                .readTimeout(timeOut, TimeUnit.SECONDS)
                .writeTimeout(timeOut, TimeUnit.SECONDS)
                .retryOnConnectionFailure(isRetryOnConnectionFailure)
                .addInterceptor(new RequestInterceptor())
                .addInterceptor(new RetryInterceptor())
                .build();
    }

    public NetApiService getApiService(String host_type) {
        String baseUrl = "";

        // A null key throws NullPointerException here; an unmatched key leaves baseUrl empty,
        // which Retrofit rejects in baseUrl().
        switch (host_type){
            case SYNC_HOST:
                baseUrl = ApiConfig.getInstance().getSyncUrl();
                break;
            case QRCODE_LOGIN_HOST:
            case LOGIN_HOST:
                baseUrl = ApiConfig.getInstance().getHostUrl();
                break;
            case USER_DATA_HOST:
                baseUrl = ApiConfig.getInstance().getHostUrl();
                break;
            case DATA_HOST:
                baseUrl = ApiConfig.getInstance().getData_host_url();
                break;
            case FUNNEL_HOST:
                baseUrl = ApiConfig.getInstance().getFunnelUrl();
                break;
            case WELFARE_HOST:
            case HUAWEI_IP:
                baseUrl = ApiConfig.getInstance().getWelfareUrl();
                break;
            case LOGIN_IP_HOST:
                baseUrl = ApiConfig.redirect("http://203.0.113.30");
                break;
        }
        int timeOut;
        // For example, HUAWEI_IP resolves to the welfare URL with a 2-second timeout and no
        // connection-failure retry, while WELFARE_HOST shares that URL with 10 seconds.
        if (host_type.equals(QRCODE_LOGIN_HOST) || host_type.equals(HUAWEI_IP)) {
            timeOut = 2;
        } else {
            timeOut = 10;
        }
        Retrofit retrofit = new Retrofit.Builder()
                .client(getOkHttpClient(timeOut))
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(NetApiService.class);
    }
}
