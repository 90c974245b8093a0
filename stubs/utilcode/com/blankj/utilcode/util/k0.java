// Short name used by the code for utilcodex's LogUtils; hands on to com.blankj.utilcode.util.LogUtils (debug level).
package com.blankj.utilcode.util;

public final class k0 {
    public static void o(Object... contents) { LogUtils.d(contents); }
}
