// Short name used by the code for utilcodex's SizeUtils; hands on to com.blankj.utilcode.util.SizeUtils.
package com.blankj.utilcode.util;

public final class g1 {
    public static int b(float dpValue) { return SizeUtils.dp2px(dpValue); }

    public static int g(float pxValue) { return SizeUtils.px2dp(pxValue); }
}
