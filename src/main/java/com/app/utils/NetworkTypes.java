/*
 * Maps the connection to a small int code, checking WiFi before mobile data so a device with both
 * reports 1.
 */
package com.app.utils;

import com.blankj.utilcode.util.NetworkUtils;

/**
 * 当前网络类型: 1 为 WiFi, 2 为移动数据, 0 为无网络或其他
 */
public class NetworkTypes {

    private static final int NONE = 0;
    private static final int WIFI = 1;
    private static final int MOBILE = 2;

    public static int getNetworkType() {
        if (NetworkUtils.isWifiConnected()) {
            return WIFI;
        }
        if (NetworkUtils.isMobileData()) {
            return MOBILE;
        }
        return NONE;
    }
}
