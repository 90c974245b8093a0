package com.app.utils.common;

import android.os.Build;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;

import java.util.UUID;

/**
 * 设备标识与版本号
 */
public class IdKeys {

    /** 设备标识(OAID, 取不到时为本机生成的 id)在 SP 中的键 */
    public static final String OAID_KEY = "oaid";

    /** 新生成一个设备 id */
    public static String createId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** 请求参数 imei: 存下的设备标识, 没有时生成并存下 */
    public static String getImei() {
        String id = SPUtils.getInstance().getString(OAID_KEY);
        if (id.isEmpty()) {
            id = createId();
            SPUtils.getInstance().put(OAID_KEY, id);
        }
        return id;
    }

    /** 请求参数 version: 版本名 */
    public static String getVersion() {
        String name = AppUtils.getAppVersionName();
        return name == null ? "" : name;
    }

    /** 请求头 cv: 版本号 */
    public static String getClientVersion() {
        return String.valueOf(AppUtils.getAppVersionCode());
    }

    /** 请求参数 terminal: 机型 */
    public static String getTerminal() {
        return Build.MODEL;
    }
}
