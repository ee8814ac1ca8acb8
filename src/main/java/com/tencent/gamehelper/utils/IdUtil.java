package com.tencent.gamehelper.utils;

import org.json.JSONObject;

public class IdUtil {

    /**
     * A number or a numeric string; 0 when absent or not a number.
     */
    public static long getLong(JSONObject json, String key) {
        Object value = json.opt(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        return value == null ? 0 : parseId(value.toString());
    }

    /**
     * 0 when empty or not a number.
     */
    public static long parseId(String id) {
        try {
            return Long.parseLong(id);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
