// Stand-in for the object-storage SDK's object metadata: content type and extra request headers (SDK not served).
package com.ld.sdk.account.imagecompress.oss.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class ObjectMetadata {

    private String contentType;

    private final Map<String, Object> headers = new LinkedHashMap<>();

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public Map<String, Object> getHeaders() {
        return headers;
    }

    public void setHeader(String name, Object value) {
        headers.put(name, value);
    }
}
