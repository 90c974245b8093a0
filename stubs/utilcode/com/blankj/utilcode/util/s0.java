// Short name used by the code for utilcodex's PermissionUtils; hands on to com.blankj.utilcode.util.PermissionUtils.
package com.blankj.utilcode.util;

public final class s0 {
    public static boolean z(String... permissions) { return PermissionUtils.isGranted(permissions); }
}
