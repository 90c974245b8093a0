// Short name used by the code for utilcodex's Utils; hands on to com.blankj.utilcode.util.Utils.
package com.blankj.utilcode.util;

import android.app.Application;

public final class p1 {
    public static Application a() { return Utils.getApp(); }
}
