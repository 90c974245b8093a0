/*
 * Holds one shared Gson for serialization, and reads top-level string fields through utilcode's
 * JsonUtils.
 */
package com.app.utils.common;

import com.google.gson.Gson;

/**
 * 共用一个 Gson 做序列化; 取字段用 utilcode 的 JsonUtils
 */
public class JsonUtils {

    private static final JsonUtils INSTANCE = new JsonUtils();

    private final Gson gson = new Gson();

    public static JsonUtils getInstance() {
        return INSTANCE;
    }

    public Gson getGson() {
        return gson;
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }

    /** json 顶层的字符串字段, 取不到时为 "" */
    public static String getString(String json, String key) {
        // Fully qualified because this class has the same simple name; "" is returned when the key
        // is missing.
        return com.blankj.utilcode.util.JsonUtils.getString(json, key, "");
    }
}
