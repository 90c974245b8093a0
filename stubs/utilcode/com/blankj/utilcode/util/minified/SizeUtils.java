// Minified member names the code calls on utilcode's real classes; each hands on to the real one (com.blankj.utilcode.util.SizeUtils).
package com.blankj.utilcode.util.minified;

public final class SizeUtils {
    public static int b(float dpValue) { return com.blankj.utilcode.util.SizeUtils.dp2px(dpValue); }

    public static int g(float pxValue) { return com.blankj.utilcode.util.SizeUtils.px2dp(pxValue); }
}
