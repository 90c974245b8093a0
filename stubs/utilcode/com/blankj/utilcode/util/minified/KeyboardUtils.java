// Minified member names the code calls on utilcode's real classes; each hands on to the real one (com.blankj.utilcode.util.KeyboardUtils).
package com.blankj.utilcode.util.minified;

import android.app.Activity;
import android.view.View;

public final class KeyboardUtils {
    public static void j(Activity activity) { com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(activity); }

    public static void q() { com.blankj.utilcode.util.KeyboardUtils.toggleSoftInput(); }

    public static void s(View view) { com.blankj.utilcode.util.KeyboardUtils.showSoftInput(view); }
}
