// Minified member names the code calls on utilcode's real classes; each hands on to the real one (com.blankj.utilcode.util.ToastUtils).
package com.blankj.utilcode.util.minified;

public final class ToastUtils {
    public static void W(CharSequence text) { com.blankj.utilcode.util.ToastUtils.showShort(text); }

    public static void V(CharSequence text) { com.blankj.utilcode.util.ToastUtils.showShort(text); }

    public static void T(int resId) { com.blankj.utilcode.util.ToastUtils.showShort(resId); }

    public static void S(CharSequence text) { com.blankj.utilcode.util.ToastUtils.showLong(text); }
}
