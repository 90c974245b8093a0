// Stand-in for the DJX short-drama SDK com.bytedance.sdk.djx (not served): what a custom unlock ad reports back.
package com.bytedance.sdk.djx;

public class DJXRewardAdResult {

    private final boolean verify;

    public DJXRewardAdResult(boolean verify) {
        this.verify = verify;
    }

    public boolean isVerify() {
        return verify;
    }
}
