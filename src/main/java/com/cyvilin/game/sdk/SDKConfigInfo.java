/*
 * Holds string key-value settings and reads them back as typed values; subclasses supply the keys
 * and may add entries through put. The map constructor copies every entry through put, so an
 * overriding put sees each one. Typed getters parse the stored string on every call.
 */
package com.cyvilin.game.sdk;

import java.util.HashMap;
import java.util.Map;

public abstract class SDKConfigInfo {
    protected Map<String, String> configs = new HashMap<>();

    public SDKConfigInfo()  {

    }

    public SDKConfigInfo(Map<String, String> cfgMap) {
        this();
        if (cfgMap != null) {
            for (String key : cfgMap.keySet()) {
                put(key, cfgMap.get(key));
            }
        }
    }

    public boolean contains(String key) {
        return configs.containsKey(key);
    }

    protected void put(String key, String value) {
        configs.put(key, value);
    }

    public String getString(String key) {
        if (configs.containsKey(key)) {
            return configs.get(key);
        } else {
            return null;
        }
    }

    /**
     * Unlike the boxed getters below, which return null for a missing key, this throws
     * IllegalArgumentException. A value that is not a whole number throws NumberFormatException
     * from parseInt.
     */
    public int getInt(String key) {
        String str = getString(key);
        if (str == null) {
            throw new IllegalArgumentException("Config key not found: " + key);
        }
        return Integer.parseInt(str);
    }

    public Float getFloat(String key) {
        String str = getString(key);
        return (str == null) ? null :Float.valueOf(Float.parseFloat(str));
    }

    public Double getDouble(String key) {
        String str = getString(key);
        return (str == null) ? null :Double.valueOf(Double.parseDouble(str));
    }

    public Long getLong(String key) {
        String str = getString(key);
        return (str == null) ? null : Long.valueOf(Long.parseLong(str));
    }

    public Boolean getBoolean(String key) {
        String str = getString(key);
        return (str == null) ? null : Boolean.valueOf(Boolean.parseBoolean(str));
    }

    public Short getShort(String key) {
        String str = getString(key);
        return (str == null) ? null : Short.valueOf(Short.parseShort(str));
    }

    public Byte getByte(String key) {
        String str = getString(key);
        return (str == null) ? null : Byte.valueOf(Byte.parseByte(str));
    }

    /**
     * The target type comes from the default's runtime class: get("port", 0) with the stored value
     * "8080" returns Integer 8080. A missing key, a null default or a default of another type such
     * as Short returns the default unchanged. An unparsable number throws NumberFormatException.
     */
    public final <T> T get(String key, T defaultValue) {
        if (contains(key)) {
            String value = configs.get(key);
            if (defaultValue instanceof String) {
                return (T) value;
            } else if (defaultValue instanceof Integer) {
                return (T) Integer.valueOf(value);
            } else if (defaultValue instanceof Long) {
                return (T) Long.valueOf(value);
            } else if (defaultValue instanceof Float) {
                return (T) Float.valueOf(value);
            } else if (defaultValue instanceof Double) {
                return (T) Double.valueOf(value);
            } else if (defaultValue instanceof Boolean) {
                return (T) Boolean.valueOf(value);
            }
        }
        return defaultValue;
    }

    @Override
    public final String toString() {
        // Writes one key=value line per entry, in HashMap iteration order, which is not fixed.
        StringBuilder sb = new StringBuilder();
        for (String key : configs.keySet()) {
            sb.append(key);
            sb.append("=");
            sb.append(configs.get(key));
            sb.append("\n");
        }
        return sb.toString();
    }
}
