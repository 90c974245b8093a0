// Stand-in for the Shanyan one-key sign-in SDK (not served): reports the sign-in on the auth page (1000 with the token, 1011 back).
package com.chuanglan.shanyan_sdk.listener;

public interface OneKeyLoginListener {
    void getOneKeyLoginStatus(int code, String result);
}
