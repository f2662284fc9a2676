/*
 * Thread-safe string-keyed map where the caller's default value fixes the expected type of each
 * read.
 */
package com.cyvilin.common;

import java.util.HashMap;
import java.util.Map;

/**
 * 自定义数据容器，取值时类型由默认值决定
 */
public class DataContainer {
    private final Map<String, Object> dataMap = new HashMap<String, Object>();

    public <T> void putData(String key, T value) {
        synchronized (dataMap) {
            dataMap.put(key, value);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T getData(String key, T defaultValue) {
        synchronized (dataMap) {
            Object value = dataMap.get(key);
            // A stored null cannot be told apart from a missing key; a mismatched type fails with
            // ClassCastException at the caller, because the cast here is erased.
            return value == null ? defaultValue : (T) value;
        }
    }
}
