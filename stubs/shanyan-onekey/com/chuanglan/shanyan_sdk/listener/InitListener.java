// Stand-in for the Shanyan one-key sign-in SDK (not served): reports whether init succeeded (1022).
package com.chuanglan.shanyan_sdk.listener;

public interface InitListener {
    void getInitStatus(int code, String result);
}
