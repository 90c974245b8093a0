// Stand-in for the Pangle (CSJ) ad SDK com.bytedance.sdk.openadsdk (not served): a splash ad, a plain box with a skip button.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class CSJSplashAd {

    public static final int CLOSE_TYPE_CLICK_SKIP = 1;

    private final FrameLayout view;
    private final TextView skipButton;
    private SplashAdListener listener;
    private boolean closed;

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    CSJSplashAd(Context context, AdSlot slot) {
        view = TTAdNative.box(context, "开屏广告 " + slot.getCodeId(), 0xFFD0D8E8);
        view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onSplashAdClick(CSJSplashAd.this);
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (listener != null) listener.onSplashAdShow(CSJSplashAd.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        skipButton = TTAdNative.cornerButton(view, "跳过");
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closed) return;
                closed = true;
                if (listener != null) listener.onSplashAdClose(CSJSplashAd.this, CLOSE_TYPE_CLICK_SKIP);
            }
        });
    }

    public View getSplashView() {
        return view;
    }

    /** For apps that show their own skip button. */
    public void hideSkipButton() {
        skipButton.setVisibility(View.GONE);
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }
}
