/*
 * Loads express feed ads for an AdRequest and appends them to the shared adPool passed to the
 * constructor. loadAds creates the TTAdNative client once, from TtSdkInitializer's manager, and
 * reuses it for later calls. Each call requests with the AdSlot given at construction, renders
 * every returned ad and adds the whole list to the pool. Errors are only logged, so callers learn
 * of results by watching the pool.
 */
package com.app.micaihu.ad.toutiao;

import android.content.Context;

import com.app.micaihu.ad.AdRequest;
import com.blankj.utilcode.util.LogUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.LinkedList;
import java.util.List;

/**
 * 头条信息流广告请求
 */
public class ToutiaoNativeRequest extends AdRequest<TTNativeExpressAd> {

    /**
     * Created on the first call that finds the SDK ready; a call made before that leaves it null,
     * so a later call tries again.
     */
    private TTAdNative ttAdNative;

    private AdSlot adSlot;

    public ToutiaoNativeRequest(int index, String adId, LinkedList<TTNativeExpressAd> adPool, AdSlot adSlot) {
        super(index, adId, adPool);
        this.adSlot = adSlot;
    }

    @Override
    protected void loadAds(Context context) {

        if (context == null) {
            return;
        }

        if (ttAdNative == null) {
            TTAdManager adManager = TtSdkInitializer.getAdManager();
            // SDK not ready: no request is sent and nothing is logged.
            if (adManager == null) {
                return;
            }
            ttAdNative = adManager.createAdNative(context);
        }

        ttAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.d("toutiao", "id->" + adId + " ToutiaoNativeRequest code->" + code + " message->" + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                LogUtils.d("List<TTNativeExpressAd>", list == null ? 0 : list.size());
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        TTNativeExpressAd ad = list.get(i);
                        if (ad != null) {
                            ad.render();
                        }
                    }
                    // Appended in the SDK's order, after rendering, so ads from several calls
                    // queue up in the pool.
                    adPool.addAll(list);
                }
            }
        });
    }

}
