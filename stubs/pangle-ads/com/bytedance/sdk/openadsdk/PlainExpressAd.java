// Stand-in for the Pangle (CSJ) ad SDK com.bytedance.sdk.openadsdk (not served): the express ad it delivers, a plain box.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

class PlainExpressAd implements TTNativeExpressAd {

    /** Interaction type reported with show and click: opens a landing page. */
    static final int INTERACTION_LANDING_PAGE = 3;
    /** Height in dp when the slot leaves it to the ad. */
    static final int AUTO_HEIGHT_DP = 100;

    private final FrameLayout view;
    private final float widthDp;
    private final float heightDp;
    private final DislikeInfo dislikeInfo;
    private ExpressAdInteractionListener listener;
    private TTDislikeDialogAbstract dislikeDialog;
    private boolean destroyed;

    PlainExpressAd(Context context, AdSlot slot) {
        widthDp = slot.expressViewAcceptedWidth;
        heightDp = slot.expressViewAcceptedHeight > 0 ? slot.expressViewAcceptedHeight : AUTO_HEIGHT_DP;
        view = TTAdNative.box(context, "广告 " + slot.codeId, 0xFFE8E8E8);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                TTAdNative.dp(context, heightDp)));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click here only reaches the listener, so no landing page opens, while the
                // Pangle SDK opens the ad's landing page on a click.
                if (listener != null) listener.onAdClicked(view, INTERACTION_LANDING_PAGE);
            }
        });
        TTAdNative.cornerButton(view, "×").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dislikeDialog != null) dislikeDialog.show();
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (listener != null) listener.onAdShow(view, INTERACTION_LANDING_PAGE);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });

        List<FilterWord> words = new ArrayList<>();
        words.add(new FilterWord("1", "不感兴趣"));
        words.add(new FilterWord("2", "内容重复"));
        words.add(new FilterWord("3", "屏蔽"));
        dislikeInfo = new DislikeInfo(words);
    }

    @Override
    public View getExpressAdView() {
        return destroyed ? null : view;
    }

    /** Reports onRenderSuccess with the view to the listener set by then. */
    @Override
    public void render() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // This stub only ever reports onRenderSuccess, with the slot's accepted width and
                // height. The Pangle SDK can also report onRenderFail.
                if (!destroyed && listener != null) listener.onRenderSuccess(view, widthDp, heightDp);
            }
        });
    }

    @Override
    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public DislikeInfo getDislikeInfo() {
        return dislikeInfo;
    }

    /** Shown from the box's close button. */
    @Override
    public void setDislikeDialog(TTDislikeDialogAbstract dialog) {
        this.dislikeDialog = dialog;
    }

    @Override
    public TTDislikeDialogAbstract getDislikeDialog() {
        return dislikeDialog;
    }

    @Override
    public void destroy() {
        destroyed = true;
        listener = null;
        dislikeDialog = null;
    }
}
