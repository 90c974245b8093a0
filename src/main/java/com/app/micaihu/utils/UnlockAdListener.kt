/*
 * Handles short-drama unlocks by rewarded video ad. When an unlock flow starts, it confirms an
 * ad-based unlock for lockSet at once and forwards the event to the optional wrapped listener.
 * When the SDK asks for a custom ad, it loads a portrait rewarded video through TtSdkInitializer's
 * ad manager, and RewardAdLoadListener shows that ad and relays its show and reward events to the
 * drama SDK's CustomAdCallback.
 */
package com.app.micaihu.utils

import android.app.Activity
import android.os.Bundle
import com.app.micaihu.ad.toutiao.TtSdkInitializer
import com.app.micaihu.api.PrefKeys
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SPUtils
import com.bytedance.sdk.djx.DJXRewardAdResult
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXDramaUnlockInfo
import com.bytedance.sdk.djx.model.DJXDramaUnlockMethod
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTRewardVideoAd

class UnlockAdListener(
    private val activity: Activity? = null,
    private val lockSet: Int,
    private val listener: IDJXDramaUnlockListener? = null
) :
    IDJXDramaUnlockListener {

    override fun unlockFlowStart(
        drama: DJXDrama,
        callback: IDJXDramaUnlockListener.UnlockCallback,
        map: Map<String, Any>?
    ) {
        // Every drama gets the same answer, its id with lockSet and the ad method, and it is
        // confirmed before the wrapped listener hears of the flow start.
        val unlockInfo = DJXDramaUnlockInfo(drama.id, lockSet, DJXDramaUnlockMethod.METHOD_AD, false)
        callback.onConfirm(unlockInfo)
        listener?.unlockFlowStart(drama, callback, map)
    }

    override fun unlockFlowEnd(
        drama: DJXDrama,
        errCode: IDJXDramaUnlockListener.UnlockErrorStatus?,
        map: Map<String, Any>?
    ) {
        listener?.unlockFlowEnd(drama, errCode, map)
    }

    override fun showCustomAd(drama: DJXDrama, callback: IDJXDramaUnlockListener.CustomAdCallback) {
        super.showCustomAd(drama, callback)
        // With no usable activity, the method returns without loading an ad or calling the
        // callback.
        if (activity == null || activity.isFinishing){
            return
        }
        //加载广告
        val dramaUnLockAd = SPUtils.getInstance().getString(PrefKeys.duanjuAdId,"YOUR_REWARD_AD_CODE_ID")
        val adSlot = AdSlot.Builder()
            .setCodeId(dramaUnLockAd)
            // 竖屏
            .setOrientation(1)
            .build()
        val adManager = TtSdkInitializer.getAdManager()
        // If the ad SDK has no manager, nothing is loaded and the callback is never called.
        if (adManager != null) {
            adManager.createAdNative(activity).loadRewardVideoAd(adSlot, RewardAdLoadListener(callback))
        }
    }

    class RewardAdLoadListener(private val callback: IDJXDramaUnlockListener.CustomAdCallback) :
        TTAdNative.RewardVideoAdListener {

        override fun onError(code: Int, message: String) {
            // A load error only shows a toast, so the drama callback hears nothing and the code
            // and message are dropped.
            ToastUtils.showShort("加载失败")
        }

        override fun onRewardVideoCached() {

        }

        override fun onRewardVideoCached(ttRewardVideoAd: TTRewardVideoAd) {
        }

        override fun onRewardVideoAdLoad(ttRewardVideoAd: TTRewardVideoAd) {
            // The ad is shown on the activity from ActivityUtils.getTopActivity(), not the one it was loaded with.
            val activity = ActivityUtils.getTopActivity()
            ttRewardVideoAd.showRewardVideoAd(activity)
            // Of the play events, only onAdShow and onRewardArrived reach the drama callback,
            // while skips, closes and errors are ignored.
            ttRewardVideoAd.rewardAdInteractionListener = object : TTRewardVideoAd.RewardAdInteractionListener {
                override fun onAdShow() {
                    callback.onShow("")
                }

                override fun onAdVideoBarClick() {
                }

                override fun onSkippedVideo() {
                }

                override fun onAdClose() {
                }

                override fun onVideoComplete() {
                }

                override fun onVideoError() {
                }

                override fun onRewardArrived(isRewardValid: Boolean, rewardType: Int,
                                             extraInfo: Bundle) {
                    // Whether the reward counts is passed straight through from isRewardValid, and
                    // rewardType and extraInfo are not used.
                    val rewardAdResult = DJXRewardAdResult(isRewardValid)
                    callback.onRewardVerify(rewardAdResult)
                }
                override fun onRewardVerify(rewardVerify: Boolean, rewardAmount: Int,
                                            rewardName: String, errorCode: Int, errorMsg: String) {
                }
            }
        }
    }

}
