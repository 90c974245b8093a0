// Short name used by the code for utilcodex's ActivityUtils; hands on to com.blankj.utilcode.util.ActivityUtils.
package com.blankj.utilcode.util;

import android.app.Activity;

public final class a_2 {
    public static Activity P() { return ActivityUtils.getTopActivity(); }

    public static boolean V(Class<? extends Activity> clz) { return ActivityUtils.isActivityExistsInStack(clz); }

    public static void i() { ActivityUtils.finishAllActivities(); }
}
