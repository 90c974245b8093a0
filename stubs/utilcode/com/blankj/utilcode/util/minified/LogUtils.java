// Minified member names the code calls on utilcode's real classes; each hands on to the real one (com.blankj.utilcode.util.LogUtils, debug level).
package com.blankj.utilcode.util.minified;

public final class LogUtils {
    public static void o(Object... contents) { com.blankj.utilcode.util.LogUtils.d(contents); }
}
