// Stand-in for the Umeng share SDK (not served): keeps the platform keys and file providers.
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {
    private static final Map<String, String> values = new HashMap<>();

    public static void setWeixin(String appId, String appSecret) {
        values.put("weixin.id", appId);
        values.put("weixin.secret", appSecret);
    }

    public static void setWXFileProvider(String authority) {
        values.put("weixin.provider", authority);
    }

    public static void setQQZone(String appId, String appKey) {
        values.put("qq.id", appId);
        values.put("qq.key", appKey);
    }

    public static void setQQFileProvider(String authority) {
        values.put("qq.provider", authority);
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
        values.put("sina.key", appKey);
        values.put("sina.secret", appSecret);
        values.put("sina.redirect", redirectUrl);
    }

    public static void setSinaFileProvider(String authority) {
        values.put("sina.provider", authority);
    }

    /** A kept value, e.g. "qq.id" or "weixin.provider". */
    public static String get(String name) {
        return values.get(name);
    }
}
