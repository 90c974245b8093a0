// Minified member names the code calls on utilcode's real classes; each hands on to the real one (com.blankj.utilcode.util.ActivityUtils).
package com.blankj.utilcode.util.minified;

import android.app.Activity;
import android.content.Intent;

public final class ActivityUtils {
    public static Activity P() { return com.blankj.utilcode.util.ActivityUtils.getTopActivity(); }

    public static Activity getTopActivity() { return com.blankj.utilcode.util.ActivityUtils.getTopActivity(); }

    public static boolean V(Class<? extends Activity> clz) { return com.blankj.utilcode.util.ActivityUtils.isActivityExistsInStack(clz); }

    public static boolean isActivityExistsInStack(Class<? extends Activity> clz) { return com.blankj.utilcode.util.ActivityUtils.isActivityExistsInStack(clz); }

    public static void f(Class<? extends Activity> clz) { com.blankj.utilcode.util.ActivityUtils.finishActivity(clz); }

    public static void i() { com.blankj.utilcode.util.ActivityUtils.finishAllActivities(); }

    public static boolean startActivity(Intent intent) { return com.blankj.utilcode.util.ActivityUtils.startActivity(intent); }
}
