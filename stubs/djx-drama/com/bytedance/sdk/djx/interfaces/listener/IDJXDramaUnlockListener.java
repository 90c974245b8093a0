// Stand-in for the DJX short-drama SDK com.bytedance.sdk.djx (not served): the app's part of an episode unlock.
package com.bytedance.sdk.djx.interfaces.listener;

import com.bytedance.sdk.djx.DJXRewardAdResult;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXDramaUnlockInfo;

import java.util.Map;

public interface IDJXDramaUnlockListener {

    /** The app answers with onConfirm (how many episodes, by which method) or onCancel. */
    void unlockFlowStart(DJXDrama drama, UnlockCallback callback, Map<String, Object> map);

    /** errCode is null when the episodes were unlocked. */
    void unlockFlowEnd(DJXDrama drama, UnlockErrorStatus errCode, Map<String, Object> map);

    /** Called in MODE_SPECIFIC: the app shows its own reward ad and reports to callback. */
    default void showCustomAd(DJXDrama drama, CustomAdCallback callback) {
    }

    interface UnlockCallback {
        void onConfirm(DJXDramaUnlockInfo info);

        void onCancel();
    }

    interface CustomAdCallback {
        void onShow(String adId);

        void onRewardVerify(DJXRewardAdResult result);
    }

    enum UnlockErrorStatus {
        USER_CANCEL,
        REWARD_NOT_VERIFIED
    }
}
