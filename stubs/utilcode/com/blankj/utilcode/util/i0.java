// Short name used by the code for utilcodex's JsonUtils; hands on to com.blankj.utilcode.util.JsonUtils.
package com.blankj.utilcode.util;

public final class i0 {
    public static String w(String json, String key) { return JsonUtils.getString(json, key); }
}
