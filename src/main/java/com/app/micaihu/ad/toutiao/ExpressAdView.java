/*
 * Hosts one express ad's view inside a RelativeLayout and ties its lifetime to the view.
 * Construction inflates item_toutiao_express_ad; setAdView then destroys any previous different
 * ad, replaces all children with the new ad's view, and installs a custom DislikeDialog. When a
 * dislike word is tapped, the current adPosition is posted on the LiveEventBus channel named by
 * adDelKey, so both setters should be called before the user can tap. Detaching from the window
 * destroys the held ad.
 */
package com.app.micaihu.ad.toutiao;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.app.micaihu.R;
import com.blankj.utilcode.util.LogUtils;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.List;

public class ExpressAdView extends RelativeLayout {

    /**
     * Owned by this view: destroyed when replaced by a different ad and when the view detaches.
     */
    private TTNativeExpressAd adView;
    private String adDelKey;
    private int adPosition;

    public ExpressAdView(Context context) {
        super(context);
        initView(context);
    }

    public ExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ExpressAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void setupDislike(TTNativeExpressAd ad){

        // No dislike info or no words means setDislikeDialog is never called for this ad.
        if (ad.getDislikeInfo() == null){
            return;
        }

        List<FilterWord> words = ad.getDislikeInfo().getFilterWords();

        if (words == null || words.isEmpty()){
            return;
        }

        DislikeDialog dialog = new DislikeDialog(getContext(), words);

        dialog.setCallback(new DislikeDialog.ItemClickListener() {
            @Override
            public void onItemClick(FilterWord word) {
                LogUtils.d("toutiao filterWord", word.getName(), "del position->" + adPosition, "del key->" + adDelKey);
                // adPosition and adDelKey are read at tap time, so the latest values set through
                // the setters are posted, as an Integer.
                LiveEventBus.get(adDelKey, Integer.class).post(adPosition);
            }
        });

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        ad.setDislikeDialog(dialog);
    }

    private void initView(Context context) {
        inflateLayout(context);
    }

    private void inflateLayout(Context context) {
        // Passing this as root adds the layout's views as children; setAdView's removeAllViews
        // later clears them too.
        inflate(context, R.layout.item_toutiao_express_ad, this);
    }

    @Override
    protected void onDetachedFromWindow() {
        LogUtils.d("newsAdWindow", "key");
        if (adView != null) {
            // Nulled after destroy so a later setAdView does not destroy the same ad again.
            adView.destroy();
            adView = null;
        }
        super.onDetachedFromWindow();
    }

    public void setAdDelKey(String key) {
        this.adDelKey = key;
        LogUtils.d("toutiao setAdDelKey->" + key);
    }

    public void setAdPosition(int pos) {
        this.adPosition = pos;
    }

    public void setAdView(TTNativeExpressAd ttNativeExpressAd) {
        if (ttNativeExpressAd == null) {
            return;
        }

        // Setting the same ad again keeps it alive; only a different ad causes the old one to be
        // destroyed.
        if (adView != null && adView != ttNativeExpressAd) {
            adView.destroy();
        }
        // Stored before the view check, so an ad without an express view is still owned and
        // destroyed on detach.
        adView = ttNativeExpressAd;
        View vw = ttNativeExpressAd.getExpressAdView();

        if (vw == null) {
            return;
        }

        if (getChildCount() > 0 && getChildAt(0) == ttNativeExpressAd) {
            return;
        }

        if (getChildCount() > 0) {
            removeAllViews();
        }

        // A View can have only one parent, and addView throws IllegalStateException otherwise, so
        // the ad view is first detached from any previous host such as a recycled item.
        if (vw.getParent() != null) {
            ((ViewGroup) vw.getParent()).removeView(vw);
        }
        addView(vw);

        // All interaction callbacks are empty; clicks, shows and render results are not acted on
        // here.
        ttNativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int i) {
            }

            @Override
            public void onAdShow(View view, int i) {
            }

            @Override
            public void onRenderFail(View view, String s, int i) {
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
            }
        });
        // Runs after each new attach, so every ad shown here gets its own dialog bound to this
        // view's key and position.
        setupDislike(ttNativeExpressAd);
    }

}
