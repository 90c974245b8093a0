// Stand-in for the DJX short-drama SDK com.bytedance.sdk.djx (not served): free episodes and the unlock listener.
package com.bytedance.sdk.djx.model;

import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener;

public class DJXDramaDetailConfig {

    public final DJXDramaUnlockAdMode mode;
    public final int freeSet;
    public final IDJXDramaUnlockListener listener;

    private DJXDramaDetailConfig(DJXDramaUnlockAdMode mode, int freeSet, IDJXDramaUnlockListener listener) {
        this.mode = mode;
        this.freeSet = freeSet;
        this.listener = listener;
    }

    public static DJXDramaDetailConfig obtain(DJXDramaUnlockAdMode mode, int freeSet, IDJXDramaUnlockListener listener) {
        return new DJXDramaDetailConfig(mode, freeSet, listener);
    }
}
