// Short name used by the code for utilcodex's ColorUtils; hands on to com.blankj.utilcode.util.ColorUtils.
package com.blankj.utilcode.util;

public final class u {
    public static int a(int colorId) { return ColorUtils.getColor(colorId); }
}
