// Stand-in for the Pangle (CSJ) ad SDK com.bytedance.sdk.openadsdk (not served): init/start, ready state, config.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class TTAdSdk {

    private static Context context;
    private static TTAdConfig config;
    private static boolean ready;
    private static TTAdManager manager;

    private TTAdSdk() {}

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context ctx, TTAdConfig adConfig) {
        context = ctx.getApplicationContext();
        config = adConfig;
    }

    /** Reports on the main thread, as the SDK does once it has started. */
    public static void start(final Callback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (context == null) {
                    if (callback != null) callback.fail(4000, "TTAdSdk.init was not called");
                    return;
                }
                ready = true;
                if (callback != null) callback.success();
            }
        });
    }

    public static boolean isSdkReady() {
        return ready;
    }

    public static TTAdManager getAdManager() {
        if (manager == null) manager = new TTAdManager();
        return manager;
    }

    /** Takes the new data entry (e.g. personal_ads_type) into the current config. */
    public static void updateAdConfig(TTAdConfig adConfig) {
        if (adConfig == null) return;
        if (config == null) {
            config = adConfig;
        } else if (adConfig.getData() != null) {
            config.setData(adConfig.getData());
        }
    }

    static TTAdConfig getConfig() {
        return config;
    }
}
