// Short name used by the code for utilcodex's AppUtils; hands on to com.blankj.utilcode.util.AppUtils.
package com.blankj.utilcode.util;

public final class d_2 {
    public static boolean N(String pkgName) { return AppUtils.isAppInstalled(pkgName); }

    public static void a() { AppUtils.exitApp(); }
}
