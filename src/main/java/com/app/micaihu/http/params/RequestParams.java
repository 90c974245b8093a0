/*
 * String map where addParam is put, so repeating a key keeps the last value.
 */
package com.app.micaihu.http.params;

import java.util.HashMap;

/**
 * 请求参数表
 */
public class RequestParams extends HashMap<String, String> {

    public void addParam(String key, String value) {
        put(key, value);
    }
}
