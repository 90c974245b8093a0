// Stand-in for the Pangle (CSJ) ad SDK com.bytedance.sdk.openadsdk (not served): a feed express ad.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTNativeExpressAd {

    interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    View getExpressAdView();

    /** Reports onRenderSuccess to the interaction listener. */
    void render();

    void setExpressInteractionListener(ExpressAdInteractionListener listener);

    DislikeInfo getDislikeInfo();

    void setDislikeDialog(TTDislikeDialogAbstract dialog);

    TTDislikeDialogAbstract getDislikeDialog();

    void destroy();
}
