// Minified member names the code calls on utilcode's real classes; each hands on to the real one (com.blankj.utilcode.util.ThreadUtils).
package com.blankj.utilcode.util.minified;

public final class ThreadUtils {
    public static void e(Runnable runnable, long delayMillis) { com.blankj.utilcode.util.ThreadUtils.runOnUiThreadDelayed(runnable, delayMillis); }
}
