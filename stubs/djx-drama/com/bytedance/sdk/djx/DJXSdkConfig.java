// Stand-in for the DJX short-drama SDK com.bytedance.sdk.djx (not served): the SDK config and its Builder.
package com.bytedance.sdk.djx;

public class DJXSdkConfig {

    public static class Builder {
        public DJXSdkConfig build() {
            return new DJXSdkConfig();
        }
    }
}
