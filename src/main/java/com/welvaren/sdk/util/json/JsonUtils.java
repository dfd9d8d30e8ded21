package com.welvaren.sdk.util.json;

import org.json.JSONObject;

/**
 * Reads a field, or the default when the field is absent or null.
 */
public class JsonUtils {

    public static int getInt(JSONObject obj, String key, int def) {
        return obj.isNull(key) ? def : obj.optInt(key, def);
    }

    public static String getString(JSONObject obj, String key, String def) {
        return obj.isNull(key) ? def : obj.optString(key, def);
    }
}
