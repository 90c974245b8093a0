// Minified member names the code calls on utilcode's real classes; each hands on to the real one (com.blankj.utilcode.util.StringUtils).
package com.blankj.utilcode.util.minified;

public final class StringUtils {
    public static boolean g(CharSequence s) { return com.blankj.utilcode.util.StringUtils.isEmpty(s); }
}
