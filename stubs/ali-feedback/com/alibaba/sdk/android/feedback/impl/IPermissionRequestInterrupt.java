// Stand-in for the Alibaba feedback SDK (not served): asked before the feedback page requests a
// permission group ("camera", "album").
package com.alibaba.sdk.android.feedback.impl;

import android.content.Context;

public interface IPermissionRequestInterrupt {
    void interrupt(Context context, String permissionGroup, String[] showDialog, InterruptCallback callback);
}
