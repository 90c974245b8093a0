// Stand-in for the DJX short-drama SDK com.bytedance.sdk.djx (not served): the drama feed, one drama stepped through
// episode by episode; episodes past the free ones go through the unlock flow with the app's listener.
package com.bytedance.sdk.djx;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXDramaDetailConfig;
import com.bytedance.sdk.djx.model.DJXDramaUnlockAdMode;
import com.bytedance.sdk.djx.model.DJXDramaUnlockInfo;
import com.bytedance.sdk.djx.params.DJXWidgetDrawParams;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;


public class DJXDrawFragment extends Fragment {

    /** Code id of the SDK's own unlock ad in MODE_COMMON. */
    static final String OWN_UNLOCK_AD_CODE_ID = "djx_unlock";

    private DJXWidgetDrawParams params;
    /**
     * Every widget shows this one fixed ten-episode drama, while the real SDK fills its feed with
     * dramas from its service.
     */
    private final DJXDrama drama = new DJXDrama(1, "短剧 1", 10);
    /** Episodes 1..unlocked can be watched. */
    private int unlocked;
    private TextView episodeText;

    static DJXDrawFragment newInstance(DJXWidgetDrawParams params) {
        DJXDrawFragment fragment = new DJXDrawFragment();
        fragment.params = params;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (params == null) params = DJXWidgetDrawParams.obtain();
        DJXDramaDetailConfig config = params.detailConfig;
        if (unlocked == 0) unlocked = config == null ? drama.total : Math.min(config.freeSet, drama.total);

        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(Color.BLACK);
        float density = getResources().getDisplayMetrics().density;
        root.setPadding(0, Math.round(params.titleTopMargin * density), 0, 0);

        if (!params.hideClose) {
            Button close = new Button(inflater.getContext());
            close.setText("关闭");
            close.setOnClickListener(params.closeListener);
            root.addView(close);
        }
        episodeText = new TextView(inflater.getContext());
        episodeText.setTextColor(Color.WHITE);
        episodeText.setGravity(Gravity.CENTER);
        root.addView(episodeText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        Button previous = new Button(inflater.getContext());
        previous.setText("上一集");
        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(drama.index - 1);
            }
        });
        root.addView(previous);
        Button next = new Button(inflater.getContext());
        next.setText("下一集");
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(drama.index + 1);
            }
        });
        root.addView(next);
        show(drama.index);
        return root;
    }

    private void show(int index) {
        if (index < 1 || index > drama.total) return;
        if (index > unlocked) {
            startUnlock();
            return;
        }
        drama.index = index;
        if (episodeText != null) {
            episodeText.setText(drama.title + "\n第 " + index + " / " + drama.total + " 集");
        }
    }

    /** Asks the app's listener how to unlock, runs the reward ad, then unlocks and ends the flow. */
    private void startUnlock() {
        DJXDramaDetailConfig config = params.detailConfig;
        if (config == null || config.listener == null) return;
        final IDJXDramaUnlockListener listener = config.listener;
        final DJXDramaUnlockAdMode mode = config.mode;
        listener.unlockFlowStart(drama, new IDJXDramaUnlockListener.UnlockCallback() {
            @Override
            public void onConfirm(final DJXDramaUnlockInfo info) {
                IDJXDramaUnlockListener.CustomAdCallback adCallback = new IDJXDramaUnlockListener.CustomAdCallback() {
                    @Override
                    public void onShow(String adId) {
                    }

                    @Override
                    public void onRewardVerify(DJXRewardAdResult result) {
                        if (result == null || !result.isVerify()) {
                            listener.unlockFlowEnd(drama, IDJXDramaUnlockListener.UnlockErrorStatus.REWARD_NOT_VERIFIED, null);
                            return;
                        }
                        unlocked = Math.min(drama.total, unlocked + Math.max(1, info.getLockSet()));
                        listener.unlockFlowEnd(drama, null, null);
                        show(drama.index + 1);
                    }
                };
                if (mode == DJXDramaUnlockAdMode.MODE_SPECIFIC) {
                    listener.showCustomAd(drama, adCallback);
                } else {
                    showOwnAd(adCallback);
                }
            }

            @Override
            public void onCancel() {
                listener.unlockFlowEnd(drama, IDJXDramaUnlockListener.UnlockErrorStatus.USER_CANCEL, null);
            }
        }, null);
    }

    /** MODE_COMMON: the SDK's own reward video, through the ad SDK. */
    private void showOwnAd(final IDJXDramaUnlockListener.CustomAdCallback callback) {
        Activity activity = getActivity();
        if (activity == null) return;
        TTRewardVideoAd ad = new TTRewardVideoAd(new AdSlot.Builder().setCodeId(OWN_UNLOCK_AD_CODE_ID).build());
        ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                callback.onShow(OWN_UNLOCK_AD_CODE_ID);
            }

            @Override
            public void onAdVideoBarClick() {
            }

            @Override
            public void onAdClose() {
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onVideoError() {
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
            }

            @Override
            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                callback.onRewardVerify(new DJXRewardAdResult(isRewardValid));
            }

            @Override
            public void onSkippedVideo() {
            }
        });
        ad.showRewardVideoAd(activity);
    }
}
