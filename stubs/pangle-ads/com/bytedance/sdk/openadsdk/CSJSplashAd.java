// Stand-in for the Pangle (CSJ) ad SDK com.bytedance.sdk.openadsdk (not served): a splash ad, a plain box with a skip button.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class CSJSplashAd {

    private final FrameLayout view;
    private final TextView skipButton;

    CSJSplashAd(Context context, AdSlot slot) {
        view = TTAdNative.box(context, "开屏广告 " + slot.codeId, 0xFFD0D8E8);
        view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        skipButton = TTAdNative.cornerButton(view, "跳过");
    }

    public View getSplashView() {
        return view;
    }

    /** For apps that show their own skip button. */
    public void hideSkipButton() {
        skipButton.setVisibility(View.GONE);
    }
}
