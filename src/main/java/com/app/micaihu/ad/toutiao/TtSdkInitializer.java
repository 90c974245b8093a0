/*
 * Initializes and starts the bytedance ad SDK once for the app, then starts the DJX SDK. init
 * builds the config, starting personalization from the app preference, and starts the ad SDK; on
 * success it calls the caller's InitCallback and then starts DJX, whose outcome is posted on the
 * LiveEventBus key "DJXSdkStartSuccess". getAdManager returns null until the ad SDK is ready, and
 * this package's loaders give up on that null.
 */
package com.app.micaihu.ad.toutiao;

import com.app.micaihu.api.PrefKeys;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.manager.AppConfigManager;
import com.blankj.utilcode.util.Utils;
import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.djx.DJXSdkConfig;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.jeremyliao.liveeventbus.LiveEventBus;

/**
 * 头条广告SDK的初始化
 */
public class TtSdkInitializer {

    /**
     * Static helper only; no instances.
     */
    private TtSdkInitializer() {}

    /**
     * Package-private entry point for starting the DJX SDK from other classes here.
     */
    static void initDjxSdk(){
        startDjxSdk();
    }

    private static TTAdConfig buildAdConfig() {

        TTAdConfig.Builder builder = new TTAdConfig.Builder()
                .appId("YOUR_APP_ID")
                .useTextureView(true) //使用TextureView控件播放视频
                .appName("示例应用")
                .useMediation(false) //关闭mediation
                .titleBarTheme(1)
                .allowShowNotify(true) //允许sdk展示通知栏
                .debug(false) //关闭debug开关
                .directDownloadNetworkType(4)
                .supportMultiProcess(false);

        // An absent preference counts as true and sends personal_ads_type "1"; false sends "0". It
        // is read only while building the config, during init.
        if (AppConfigManager.getInstance().getPreferences().getBoolean(PrefKeys.optionIsAdPersonalizedRecommend, true)) {
            builder.data("[{\"name\" : \"personal_ads_type\", \"value\" : \"1\"}]");
        } else {
            builder.data("[{\"name\" : \"personal_ads_type\", \"value\" : \"0\"}]");
        }

        return builder.build();
    }

    /**
     * 初始化SDK
     */
    private static void initTtSdk(InitCallback initCallback) {

        // If the SDK is already ready nothing happens, and the callback is not invoked.
        if (!TTAdSdk.isSdkReady()) {

            // 初始化广告SDK
            TTAdSdk.init(Utils.getApp().getApplicationContext(), buildAdConfig());

            // The callback runs only on a successful start; on failure nothing is called and DJX
            // is not started.
            TTAdSdk.start(new TTAdSdk.Callback() {
                @Override
                public void success() {
                    if (initCallback != null) {
                        initCallback.success();
                    }

                    // DJX starts after the caller's callback, and only once the ad SDK is up.
                    initDjxSdk();
                }

                @Override
                public void fail(int code, String msg) {

                }
            });
        }
    }

    /**
     * Null before a successful start, so callers must check the result.
     */
    public static TTAdManager getAdManager() {
        if (TTAdSdk.isSdkReady()) {
            return TTAdSdk.getAdManager();
        } else {
            return null;
        }
    }

    public static void init(InitCallback initCallback) {
        initTtSdk(initCallback);
    }

    private static void startDjxSdk() {

        // Only a successful earlier start skips this; after a failed start, the next call tries
        // again.
        if (DJXSdk.isStartSuccess()) return;

        DJXSdkConfig djxSdkConfig = new DJXSdkConfig.Builder().build();

        DJXSdk.init(AppApplication.getInstance().getApplicationContext(), "config.json", djxSdkConfig);

        DJXSdk.start(new DJXSdk.StartListener() {
            @Override
            public void onStartComplete(boolean isSuccess, String errorMsg) {
                // Posts the start result, so subscribers learn whether the start succeeded.
                LiveEventBus.get("DJXSdkStartSuccess", Boolean.class).post(isSuccess);
            }
        });

    }

    /**
     * Only success is reported; callers get no signal when the start fails.
     */
    public interface InitCallback {
        void success();
    }
}
