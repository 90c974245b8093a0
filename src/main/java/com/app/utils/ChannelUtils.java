/*
 * Reports the build's channel name and two startup-config switches. The channel is read from the
 * manifest meta-data and cached in a static field once a value is found. The switches are reread
 * from AppConfigManager on every call, with "" as the fallback so a missing value never matches.
 */
package com.app.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.app.micaihu.api.Config;
import com.app.micaihu.api.PrefKeys;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.manager.AppConfigManager;

/**
 * 渠道: 渠道名取自 manifest 的 meta-data "UMENG_CHANNEL"; 地域屏蔽开关取自启动配置
 * (AppConfigManager 中的 isShow / navType)
 */
public class ChannelUtils {

    private static final String DEFAULT_CHANNEL = "no_channel";
    /**
     * Stays null until a lookup finds a non-empty value; a failed or empty lookup leaves it null,
     * so the next call tries again.
     */
    private static String channel;

    public static String getChannel() {
        return getChannel(AppApplication.getInstance(), DEFAULT_CHANNEL);
    }

    /**
     * Synchronized so the lookup and the cache write happen one caller at a time.
     */
    public static synchronized String getChannel(Context context, String def) {
        if (channel == null) {
            try {
                ApplicationInfo info = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                Bundle meta = info.metaData;
                // Read as Object and converted with toString because a numeric meta-data value
                // comes back as a number; 1001 becomes "1001".
                Object value = meta == null ? null : meta.get("UMENG_CHANNEL");
                if (value != null && !TextUtils.isEmpty(value.toString())) {
                    channel = value.toString();
                }
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        // The default is never cached, so each caller gets its own fallback.
        return channel == null ? def : channel;
    }

    /** 地域屏蔽: 服务端下发 isShow 为 "0" 时只保留单一频道, 隐藏部分入口 */
    public static boolean isRestrictedChannel() {
        // A missing isShow reads as "" and so means not restricted.
        return "0".equals(AppConfigManager.getInstance().getString(PrefKeys.isShow, ""));
    }

    /** 屏蔽时的单一频道是网页 (navType 为网页频道类型) */
    public static boolean isWebNav() {
        return Config.ChannelType.isWebKey.equals(AppConfigManager.getInstance().getString(PrefKeys.navType, ""));
    }
}
