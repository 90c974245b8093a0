// Stand-in for the DJX short-drama SDK com.bytedance.sdk.djx (not served): who shows the unlock ad.
package com.bytedance.sdk.djx.model;

public enum DJXDramaUnlockAdMode {
    /** The SDK shows its own reward ad. */
    MODE_COMMON,
    /** The app shows one through IDJXDramaUnlockListener.showCustomAd. */
    MODE_SPECIFIC
}
