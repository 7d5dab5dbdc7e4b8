package com.torlavio.sdk;

import java.util.HashMap;

/**
 * Key/value settings: the SDK's own (read from mar_config.properties) and the params of events.
 */
public class SDKParams extends HashMap<String, String> {

    public String getString(String key) {
        return get(key);
    }

    /**
     * A missing key reads as 0.
     */
    public int getInt(String key) {
        String value = get(key);
        // Surrounding whitespace is trimmed, so " 7 " reads as 7; a non-numeric value throws
        // NumberFormatException.
        return value == null ? 0 : Integer.parseInt(value.trim());
    }

    public double getDouble(String key) {
        String value = get(key);
        // Same rules as getInt; a missing key reads 0.0.
        return value == null ? 0 : Double.parseDouble(value.trim());
    }
}
