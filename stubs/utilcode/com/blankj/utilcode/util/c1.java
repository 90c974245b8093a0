// Short name used by the code for utilcodex's ScreenUtils; hands on to com.blankj.utilcode.util.ScreenUtils.
package com.blankj.utilcode.util;

public final class c1 {
    public static int a() { return ScreenUtils.getAppScreenHeight(); }

    public static int b() { return ScreenUtils.getAppScreenWidth(); }

    public static int e() { return ScreenUtils.getScreenHeight(); }

    public static int g() { return ScreenUtils.getScreenWidth(); }
}
