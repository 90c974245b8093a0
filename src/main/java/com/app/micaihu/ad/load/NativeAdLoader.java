/*
 * Requests one express feed ad from the bytedance open ad SDK and hands it, already rendered, to a
 * listener. loadAd drops the request without any callback when the ad or activity is missing, when
 * the activity is finishing, when the ad type is not "30", or when TtSdkInitializer reports the
 * SDK is not ready. On success only the first returned ad is used; load errors are ignored. The
 * listener is read when the ad arrives, so setListener must be called before the SDK responds.
 */
package com.app.micaihu.ad.load;

import android.app.Activity;

import com.app.micaihu.ad.toutiao.TtSdkInitializer;
import com.app.micaihu.bean.ad.NativeAd;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

/**
 * 头条信息流广告加载
 */
public class NativeAdLoader {

    /**
     * Read inside the SDK callback rather than when loadAd is called; if it is still null then,
     * the loaded ad is neither rendered nor delivered.
     */
    private AdLoadListener listener;


    /**
     * 创建AdSlot
     */
    private AdSlot createAdSlot(String id) {
        // The width is the screen width run through SizeUtils.px2dp. Each request asks for one ad.
        return new AdSlot.Builder()
                .setCodeId(id)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(SizeUtils.px2dp(ScreenUtils.getAppScreenWidth()), 0)
                .setAdCount(1)
                .build();
    }

    public void loadAd(Activity context, NativeAd ad, String adPosition) {
        if (ad == null || context == null || context.isFinishing()) {
            return;
        }
        final String id = ad.getAdId();
        // Only type "30" is loaded here; any other type returns silently with no listener call.
        if ("30".equals(ad.getAdType())) {
            TTAdManager adManager = TtSdkInitializer.getAdManager();
            // getAdManager returns null until the SDK has started, so requests made too early are
            // simply lost.
            if (adManager == null) return;
            TTAdNative mTTAdNative = adManager.createAdNative(context);
            mTTAdNative.loadNativeExpressAd(createAdSlot(id), new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {

                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    // Only the first ad is used; a slot built by createAdSlot asks for exactly
                    // one.
                    if (ads != null && ads.size() > 0) {
                        TTNativeExpressAd ttNativeExpressAd = ads.get(0);
                        if (listener != null && ttNativeExpressAd != null) {

                            //调用render方法开始渲染广告
                            ttNativeExpressAd.render();

                            // adPosition is the caller's value captured from loadAd, passed back
                            // unchanged so the receiver knows where the ad belongs.
                            listener.adLoad(ttNativeExpressAd, adPosition);
                        }
                    }
                }
            });

        }
    }

    public void setListener(AdLoadListener listener) {
        this.listener = listener;
    }
}
