/*
 * Reads flags from JSON whose value types the server does not fix.
 */
package com.ss.android.common;

import org.json.JSONObject;

public class JsonUtils {

    /**
     * A flag that the server may send as a boolean, a number (non-zero is true) or the text
     * "true"/"false"; fallback when the key is missing or holds anything else.
     */
    public static boolean optBoolean(JSONObject json, String key, boolean fallback) {
        if (json == null) {
            return fallback;
        }
        Object value = json.opt(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            // Fractions are truncated first, so 0.5 becomes 0 and reads false, while -1 reads
            // true.
            return ((Number) value).intValue() != 0;
        }
        // Text is matched without regard to case, so "TRUE" is true; other text such as "1" falls
        // through to the fallback, as do JSONObject.NULL and a missing key.
        if (value instanceof String) {
            if ("true".equalsIgnoreCase((String) value)) {
                return true;
            }
            if ("false".equalsIgnoreCase((String) value)) {
                return false;
            }
        }
        return fallback;
    }
}
