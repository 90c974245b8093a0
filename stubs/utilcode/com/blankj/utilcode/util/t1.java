// Short name used by the code for utilcodex's ThreadUtils; hands on to com.blankj.utilcode.util.ThreadUtils.
package com.blankj.utilcode.util;

public final class t1 {
    public static void e(Runnable runnable, long delayMillis) { ThreadUtils.runOnUiThreadDelayed(runnable, delayMillis); }
}
