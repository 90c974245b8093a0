// Short name used by the code for utilcodex's GsonUtils; hands on to com.blankj.utilcode.util.GsonUtils.
package com.blankj.utilcode.util;

import java.lang.reflect.Type;

public final class f0 {
    public static String u(Object object) { return GsonUtils.toJson(object); }

    public static <T> T h(String json, Class<T> type) { return GsonUtils.fromJson(json, type); }

    public static <T> T i(String json, Type type) { return GsonUtils.fromJson(json, type); }
}
