// Stand-in for the DJX short-drama SDK com.bytedance.sdk.djx (not served): how episodes are unlocked.
package com.bytedance.sdk.djx.model;

public enum DJXDramaUnlockMethod {
    METHOD_AD
}
