/*
 * Holds one fetched HTTP response: the request URL, the body text, the status code and a map of
 * selected response headers.
 */
package com.ld.sdk.charge.util.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * 带缓存的响应内容类
 */
public class CachedResponse {

    private String url;
    private String content;
    /**
     * Stays -1 until a status is set; HttpCacheFetcher also writes -1 when reading the code fails.
     */
    private int statusCode = -1;
    private Map headers;
    private int counter;
    private boolean stale;
    private boolean cacheable;

    public CachedResponse() {
        headers = new HashMap();
    }

    public CachedResponse(String urlArg) {
        url = urlArg;
        counter = 0;
        stale = false;
        cacheable = false;
        headers = new HashMap();
    }

    public String getContent() {
        return content;
    }

    public void setContent(String contentArg) {
        content = contentArg;
    }

    /**
     * Null values are stored as given, so an absent header still creates its key.
     */
    public void putHeader(String key, String value) {
        if (headers != null) {
            headers.put(key, value);
        }
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
