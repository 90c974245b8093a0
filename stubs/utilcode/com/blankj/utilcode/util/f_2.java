// Short name used by the code for utilcodex's BarUtils; hands on to com.blankj.utilcode.util.BarUtils.
package com.blankj.utilcode.util;

import android.app.Activity;
import android.view.View;

public final class f_2 {
    public static void L(Activity activity, boolean isLightMode) { BarUtils.setStatusBarLightMode(activity, isLightMode); }

    public static View D(Activity activity, int color) { return BarUtils.setStatusBarColor(activity, color); }

    public static void a(View view) { BarUtils.addMarginTopEqualStatusBarHeight(view); }

    public static void S(Activity activity) { BarUtils.transparentStatusBar(activity); }

    public static int k() { return BarUtils.getStatusBarHeight(); }
}
