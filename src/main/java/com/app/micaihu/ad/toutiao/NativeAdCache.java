/*
 * Serves express feed ads from a process-wide FIFO cache and refills it from the bytedance SDK.
 * requestAd hands out the oldest cached ad, then starts a background load with no callback once
 * the queue is empty; with nothing cached it loads two ads, delivers the first and caches the
 * rest. A failed primary load retries once with a random fallback ad config stored as JSON under
 * "doudiAd"; a failed fallback reports null. Callbacks are skipped for a finishing Activity, and
 * releaseCache destroys whatever is queued.
 */
package com.app.micaihu.ad.toutiao;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.app.micaihu.bean.ad.NativeAd;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * 头条信息流广告的加载与缓存
 */
public class NativeAdCache {

    /**
     * Created eagerly when the class loads; every caller shares this one cache.
     */
    private static NativeAdCache instance = new NativeAdCache();

    /**
     * Tag for normal requests; only its inequality with fallbackType matters.
     */
    private int primaryType = 0;

    /**
     * Tag marking a fallback request; seeing it in onError ends the retry chain, so at most one
     * fallback is tried.
     */
    private int fallbackType = 1;

    /**
     * Ads are appended at the tail and taken from the head, so the oldest loaded ad is served
     * first.
     */
    private LinkedList<TTNativeExpressAd> cachedAds = new LinkedList<>();

    public interface LoadCallback {
        /**
         * needCache is true exactly when result is non-null, as notifyLoaded computes it.
         */
        void onNativeAdLoad(TTNativeExpressAd result, boolean needCache);
    }

    /**
     * A non-Activity context always passes this check; only a finishing Activity, a null context
     * or a null callback suppress delivery.
     */
    private void notifyLoaded(Context context, LoadCallback loadCallback, TTNativeExpressAd result) {
        if (loadCallback == null || context == null) {
            return;
        }

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return;
            }
        }

        loadCallback.onNativeAdLoad(result, result != null);
    }

    /**
     * Returns null rather than throwing when the queue is empty.
     */
    private TTNativeExpressAd pollCachedAd() {
        if (this.cachedAds.size() == 0) {
            return null;
        }
        return this.cachedAds.removeFirst();
    }

    private void loadAd(int tagIndex, Context context, NativeAd nativeAd, LoadCallback loadCallback) {
        if (context == null || nativeAd == null) {
            notifyLoaded(context, loadCallback, null);
            return;
        }

        final String csjAdId = nativeAd.getAdId();

        // A missing id fails at once, without trying a fallback.
        if (csjAdId == null) {
            notifyLoaded(context, loadCallback, null);
            return;
        }

        // Every load asks for two ads, so a normal delivery usually leaves one in the cache.
        AdSlot adSlot = createAdSlot(nativeAd, 2);

        TTAdManager adManager = TtSdkInitializer.getAdManager();

        // SDK not ready also fails immediately with no fallback attempt.
        if (adManager == null || context == null) {
            notifyLoaded(context, loadCallback, null);
            return;
        }

        TTAdNative mTTAdNative = adManager.createAdNative(context);

        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // 已是兜底请求则直接回调失败，否则随机取一个本地兜底广告重试
                if (fallbackType == tagIndex) {
                    notifyLoaded(context, loadCallback, null);
                } else {
                    // The fallback request also asks for two ads, and its extras go into the same
                    // cache.
                    NativeAd upGradationAd = pickRandomLocalAd();
                    if (upGradationAd == null) {
                        notifyLoaded(context, loadCallback, null);
                    } else {
                        loadAd(fallbackType, context, upGradationAd, loadCallback);
                    }
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                if (list != null) {
                    int size = list.size();
                    if (size > 0) {
                        for (int i = 0; i < size; i++) {
                            TTNativeExpressAd ad = list.get(i);
                            if (ad != null) {
                                // Every ad is rendered right away, including those that will wait
                                // in the cache.
                                ad.render();
                            }
                        }
                        TTNativeExpressAd ttNativeExpressAd = list.get(0);
                        // With a callback and an activity that is not finishing, the first ad is
                        // taken out of the list so it is not cached as well. Otherwise, as in a
                        // background refill, notifyLoaded returns early and every ad is cached.
                        if (ttNativeExpressAd != null && loadCallback != null
                                && !(context instanceof Activity && ((Activity) context).isFinishing())) {
                            notifyLoaded(context, loadCallback, ttNativeExpressAd);
                            list.remove(ttNativeExpressAd);
                        } else {
                            notifyLoaded(context, loadCallback, ttNativeExpressAd);
                        }
                        // Example: two ads returned to a live caller gives one delivered and one
                        // cached; on a background refill both are cached.
                        cachedAds.addAll(list);
                    } else {
                        // An empty or null list counts as failure but, unlike onError, does not
                        // try a fallback.
                        notifyLoaded(context, loadCallback, null);
                    }
                } else {
                    notifyLoaded(context, loadCallback, null);
                }
            }
        });
    }

    /**
     * 创建AdSlot
     */
    private AdSlot createAdSlot(NativeAd nativeAd, int adCount) {
        // The width is the screen width converted by SizeUtils.px2dp; the height is passed as 0.
        return new AdSlot.Builder()
                .setCodeId(nativeAd.getAdId())
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(SizeUtils.px2dp(ScreenUtils.getAppScreenWidth()), 0)
                .setAdCount(adCount)
                .build();
    }

    public static NativeAdCache getInstance() {
        return instance;
    }

    /**
     * After this the queue is empty; each queued ad is destroyed before clearing.
     */
    public void releaseCache() {
        Iterator<TTNativeExpressAd> it = this.cachedAds.iterator();
        while (it.hasNext()) {
            TTNativeExpressAd ad = it.next();
            ad.destroy();
        }
        this.cachedAds.clear();
    }

    /**
     * Example: with one cached ad, it is delivered, the queue drops to 0 and a silent load of two
     * ads refills it; with two cached, one is delivered and no load starts.
     */
    public void requestAd(Context context, NativeAd nativeAd, LoadCallback loadCallback) {
        TTNativeExpressAd popped = pollCachedAd();

        if (popped == null) {
            loadAd(primaryType, context, nativeAd, loadCallback);
            return;
        }

        notifyLoaded(context, loadCallback, popped);

        if (cachedAds.size() == 0) {
            loadAd(primaryType, context, nativeAd, null);
        }
    }

    /**
     * Reads a JSON list of NativeAd from the default SPUtils store and picks one uniformly; e.g.
     * three entries give nextInt(3), an index from 0 to 2. Blank text, an empty list or malformed
     * JSON give null.
     */
    public NativeAd pickRandomLocalAd() {
        try {
            String whole = SPUtils.getInstance().getString("doudiAd");

            if (TextUtils.isEmpty(whole)) {
                return null;
            }

            List<NativeAd> ads = new Gson().fromJson(whole, new TypeToken<List<NativeAd>>() {}.getType());

            if (CollectionUtils.isEmpty(ads)) return null;

            int size = ads.size();

            int pos = new Random().nextInt(size);

            return ads.get(pos);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

}
