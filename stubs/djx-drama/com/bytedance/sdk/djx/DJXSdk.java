// Stand-in for the DJX short-drama SDK com.bytedance.sdk.djx (not served): init/start and the widget factory.
package com.bytedance.sdk.djx;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.djx.params.DJXWidgetDrawParams;

public final class DJXSdk {

    private static Context context;
    private static boolean started;

    private static final IDJXWidgetFactory FACTORY = new IDJXWidgetFactory() {
        @Override
        public IDJXWidget createDraw(final DJXWidgetDrawParams params) {
            return new IDJXWidget() {
                private DJXDrawFragment fragment;

                @Override
                public DJXDrawFragment getFragment() {
                    if (fragment == null) fragment = DJXDrawFragment.newInstance(params);
                    return fragment;
                }
            };
        }
    };

    private DJXSdk() {}

    public interface StartListener {
        void onStartComplete(boolean isSuccess, String errorMsg);
    }

    /** configName names the SDK's config asset; the stand-in reads nothing from it. */
    public static void init(Context ctx, String configName, DJXSdkConfig config) {
        context = ctx.getApplicationContext();
    }

    /** Reports on the main thread, as the SDK does once it has started. */
    public static void start(final StartListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                started = context != null;
                if (listener != null) listener.onStartComplete(started, started ? "" : "DJXSdk.init was not called");
            }
        });
    }

    public static boolean isStartSuccess() {
        return started;
    }

    /** Null until the SDK has started. */
    public static IDJXWidgetFactory factory() {
        return started ? FACTORY : null;
    }
}
