package com.example.user.customwidgets.util;

import org.json.JSONObject;

/**
 * Reads a JSONObject's fields without throwing: a missing field gives an empty object, false, 0 or
 * an empty string.
 */
public class JSONData {

    public static JSONObject getJSONObject(JSONObject object, String key) {
        JSONObject value = object.optJSONObject(key);
        return value == null ? new JSONObject() : value;
    }

    public static boolean getBoolean(JSONObject object, String key) {
        return object.optBoolean(key);
    }

    public static int getInt(JSONObject object, String key) {
        return object.optInt(key);
    }

    public static String getString(JSONObject object, String key) {
        return object.optString(key);
    }
}
