// Stand-in for the Alibaba feedback SDK (not served): lets a permission request go on or stop.
package com.alibaba.sdk.android.feedback.impl;

public interface InterruptCallback {
    void goOnRequest();

    void stopRequest();
}
