// Short name used by the code for utilcodex's StringUtils; hands on to com.blankj.utilcode.util.StringUtils.
package com.blankj.utilcode.util;

public final class i1 {
    public static boolean g(CharSequence s) { return StringUtils.isEmpty(s); }

    public static String d(int resId) { return StringUtils.getString(resId); }
}
