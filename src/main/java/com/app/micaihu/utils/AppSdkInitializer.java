/*
 * Starts the third-party SDKs and app-wide settings the app depends on, in the fixed sequence that
 * initSdks runs. Analytics, the ad SDK and statistics are set up first. Saved preferences are then
 * copied into AppSettings, which also applies the image-loading policy, before the HTTP client,
 * feedback, the X5 web core, one-key login and push are configured. Several steps write shared
 * static state: AppSettings fields, AppFlags.imageLoadEnabled and the OAID stored through SPUtils.
 * initStatistics is public, so it can be run again later with a different consent flag.
 */
package com.app.micaihu.utils;

import android.content.SharedPreferences;
import android.os.Environment;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.app.micaihu.ad.toutiao.TtSdkInitializer;
import com.app.micaihu.api.AppFlags;
import com.app.micaihu.api.AppSettings;
import com.app.micaihu.api.PrefKeys;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.custom.components.downandupload.DownAndUploadManager;
import com.app.micaihu.pref.PrefTask;
import com.app.micaihu.pref.SpManager;
import com.app.micaihu.receiver.DemoIntentService;
import com.igexin.sdk.PushManager;
import com.app.utils.ChannelUtils;
import com.app.utils.NetworkTypes;
import com.app.utils.common.IdKeys;
import com.app.utils.common.NumberUtils;
import com.app.utils.common.file.ApkInstaller;
import com.app.utils.common.image.ImageLoader;
import com.baidu.mobstat.StatService;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.LogUtils;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

import h.d.d.i.b;

import java.io.File;
import java.util.HashMap;

public class AppSdkInitializer {

    /**
     * Order matters where state is shared: initPreferences fills AppSettings.noImageMode before
     * its own applyNetworkPolicy call reads it. Push registration comes after initialize on the
     * same PushManager instance.
     */
    public static void initSdks(String channelId) {
        initUmeng();
        initStartupTask();
        // Always passes true, so going through initSdks authorizes statistics; a caller holding a
        // different consent state calls initStatistics directly.
        initStatistics(channelId, true);

        initPreferences();
        initHttpLog();
        initFeedback();
        initX5();
        initOneKeyLogin();
        PushManager.getInstance().initialize(AppApplication.getInstance());
        PushManager.getInstance().registerPushIntentService(AppApplication.getInstance(), DemoIntentService.class);
    }
    /**
     * isAgree is handed to setAuthorizedState right after init; then automatic page tracing is
     * switched on and SDK debug output is switched off.
     */
    public static void initStatistics(String channelId, boolean isAgree) {
        StatService.init(AppApplication.getInstance().getApplicationContext(), "YOUR_BAIDU_STAT_APP_KEY", channelId);
        StatService.setAuthorizedState(AppApplication.getInstance().getApplicationContext(), isAgree);
        StatService.autoTrace(AppApplication.getInstance().getApplicationContext());
        StatService.setDebugOn(false);
    }
    private static void initFeedback() {
        FeedbackAPI.init(AppApplication.getInstance(), "YOUR_FEEDBACK_APP_KEY", "YOUR_FEEDBACK_APP_SECRET");
        // Feedback errors are only logged with their message and code; nothing retries or reports
        // further.
        FeedbackAPI.addErrorCallback((context, errorMessage, code) -> LogUtils.d("errorMessage->" + errorMessage + " code->" + code));
        // The custom leave callback logs and returns null as its result.
        FeedbackAPI.addLeaveCallback(() -> {
            LogUtils.d("FeedbackAPI custom leave callback");
            return null;
        });
    }

    /**
     * Configures the HTTP layer through a fluent chain ending in z(); the chain receives a File
     * named okHttp_cache under the external storage root, DownAndUploadManager.downloadDir and the
     * UTF-8 charset name.
     */
    private static void initHttpLog() {
        String sdPath = Environment.getExternalStorageDirectory().getPath();
        h.d.d.b.F(AppApplication.getInstance())
                .H(15)
                .X(15)
                .Q(15)
                .O(10 << 20)
                .F(1)
                .L("HttpLog")
                .N(false)
                .V(false)
                .W(false)
                .U(false)
                .G(new File(sdPath, "okHttp_cache"))
                .J(DownAndUploadManager.downloadDir)
                .S("UTF-8")
                .y(b.a)
                .x(b.b)
                .z();
    }
    /**
     * The status code and result string are only written to the log under the VVV tag; initSdks
     * does not wait for or react to them.
     */
    private static void initOneKeyLogin(){
        OneKeyLoginManager.getInstance().init(AppApplication.getInstance().getApplicationContext(),"YOUR_SHANYAN_APP_ID", new InitListener() {
            @Override
            public void getInitStatus(int code, String result) {
                LogUtils.d("VVV","初始化： code=="+code+"  result=="+result);
            }
        });
    }
    private static void initStartupTask(){

        // The success callback is empty, so nothing else in startup depends on the ad SDK
        // reporting completion.
        TtSdkInitializer.init(new TtSdkInitializer.InitCallback() {

            @Override
            public void success() {


            }
        });
    }

    /**
     * Sets up the analytics SDK with the current channel, registers the share platforms, each
     * using the app's package name plus .fileprovider as its provider authority, and then requests
     * the OAID.
     */
    private static void initUmeng() {
        UMConfigure.init(AppApplication.getInstance().getApplicationContext(), "YOUR_UMENG_APP_KEY", ChannelUtils.getChannel(), UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        UMConfigure.setLogEnabled(false);
        UMConfigure.setProcessEvent(true);
        Tencent.setIsPermissionGranted(true);
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setWXFileProvider(AppApplication.getInstance().getApplicationContext().getPackageName() + ".fileprovider");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        PlatformConfig.setQQFileProvider(AppApplication.getInstance().getApplicationContext().getPackageName() + ".fileprovider");
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET", "http://sns.whalecloud.com");
        PlatformConfig.setSinaFileProvider(AppApplication.getInstance().getApplicationContext().getPackageName() + ".fileprovider");
        // The OAID arrives in a callback, so the value under IdKeys.OAID_KEY may change after
        // initSdks has returned.
        UMConfigure.getOaid(AppApplication.getInstance().getApplicationContext(), id -> {
            LogUtils.d("getOaid->" + id);
            // When StringUtils.isEmpty(id) holds, an id already stored under OAID_KEY is kept, and a generated
            // one is saved only if nothing is stored. Otherwise the reported id overwrites the
            // stored value.
            if (StringUtils.isEmpty(id)) {
                String OnIdsAvalidKey = SPUtils.getInstance().getString(IdKeys.OAID_KEY);
                LogUtils.d("OnIdsAvalidKey->" + OnIdsAvalidKey);
                if (NumberUtils.isEmpty(OnIdsAvalidKey)) {
                    SPUtils.getInstance().put(IdKeys.OAID_KEY, IdKeys.createId());
                }
            } else {
                SPUtils.getInstance().put(IdKeys.OAID_KEY, id);
            }

        });

    }

    /**
     * Copies saved settings into AppSettings statics, using these defaults when a key is missing:
     * display mode 1, no-image mode off, feature enabled. CLEAN_OLD_FILES also defaults to true.
     * On that first run the old file and cache directories are deleted on a background thread. The
     * flag is cleared with apply straight away, without waiting for the thread, so the cleanup is
     * attempted only once.
     */
    private static void initPreferences() {
        SpManager preferences = SpManager.getInstance();
        SharedPreferences prefs = preferences.getPreferences();
        AppSettings.displayMode = prefs.getInt(PrefKeys.DISPLAY_MODE, 1);
        AppSettings.noImageMode = prefs.getBoolean(PrefKeys.NO_IMAGE_MODE, false);
        AppSettings.featureEnabled = prefs.getBoolean(PrefKeys.FEATURE_ENABLED, true);
        if (prefs.getBoolean(PrefKeys.CLEAN_OLD_FILES, true)) {
            new Thread() {
                @Override
                public void run() {
                    ApkInstaller.deleteFile(new File(AppFlags.OLD_FILES_DIR));
                    ApkInstaller.deleteFile(new File(AppFlags.OLD_CACHE_DIR));
                }
            }.start();
            prefs.edit().putBoolean(PrefKeys.CLEAN_OLD_FILES, false).apply();
        }
        // RUN_PREF_TASK defaults to true and is not cleared here, so PrefTask starts on every run
        // until something else stores false.
        if (prefs.getBoolean(PrefKeys.RUN_PREF_TASK, true)) {
            PrefTask.getInstance().start();
        }
        // Must follow the read of noImageMode above, since the policy decision depends on it.
        applyNetworkPolicy();
    }

    /**
     * The two TBS loader options are set before initX5Environment; both callbacks only log, so
     * startup never waits for the X5 core.
     */
    private static void initX5() {
        HashMap<String, Object> map = new HashMap();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
                LogUtils.d("x5 onCoreInitFinished()");
            }

            @Override
            public void onViewInitFinished(boolean b) {
                LogUtils.d("x5->" + b);
            }
        };
        QbSdk.initX5Environment(AppApplication.getInstance().getApplicationContext(), cb);
    }

    /**
     * Keeps ImageLoader and AppFlags.imageLoadEnabled in step. Both become false only when the
     * network type is 2 and no-image mode is on; for example, type 1 with no-image mode on still
     * enables loading.
     */
    private static void applyNetworkPolicy() {
        int type = NetworkTypes.getNetworkType();
        // 网络类型为 2 且开启无图模式时关闭图片加载
        if (type == 2 && AppSettings.noImageMode) {
            ImageLoader.getInstance().setEnabled(false);
            AppFlags.imageLoadEnabled = false;
        } else {
            ImageLoader.getInstance().setEnabled(true);
            AppFlags.imageLoadEnabled = true;
        }
    }
}
