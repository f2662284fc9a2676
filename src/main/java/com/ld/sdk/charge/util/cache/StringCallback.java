/*
 * setParams must come before getBody, which encodes the params again on each call. The headers map
 * is new on every call, and both timeouts are fixed at 10000.
 */
package com.ld.sdk.charge.util.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * One form POST: url, params and connection settings for HttpCacheFetcher.
 */
public class StringCallback {

    private String url;
    private Map<String, String> params;

    public StringCallback(String url) {
        this.url = url;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public String getUrl() {
        return url;
    }

    public String getBody() {
        return HttpCacheFetcher.buildQuery(params);
    }

    /**
     * The map is returned raw and freshly built, so a caller can add headers to it without
     * affecting later calls.
     */
    public Map getHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        return headers;
    }

    public int getConnectTimeout() {
        return 10000;
    }

    public int getReadTimeout() {
        return 10000;
    }
}
