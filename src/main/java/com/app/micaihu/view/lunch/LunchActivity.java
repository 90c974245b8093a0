/*
 * Runs the launch screen: on first run it shows an agreement dialog and starts the flow only once
 * the user accepts, otherwise it starts at once. init() starts SDKs and background caching, fires
 * two asynchronous config requests, may show a launch ad picked from data saved on an earlier
 * launch, and starts a one-second countdown timer whose ticks reach the main thread through a
 * weakly held Handler. The shared flags adShown, showBottomImage and countdownSeconds link the ad
 * path, the fallback start image and the countdown. Navigation ends in goToMain, from countdown
 * expiry, the skip button or a resume after pause, with a 7-second handler message as a fallback.
 */
package com.app.micaihu.view.lunch;

import com.google.gson.reflect.TypeToken;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Animatable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.base.BaseActivity;
import com.app.micaihu.R;
import com.app.micaihu.ad.toutiao.NativeAdCache;
import com.app.micaihu.ad.toutiao.TtSdkInitializer;
import com.app.micaihu.api.ArticleFilter;
import com.app.micaihu.api.AppSettings;
import com.app.micaihu.api.PrefKeys;
import com.app.micaihu.api.StatConstants;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.ViewActionListener;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.RegionShield;
import com.app.micaihu.bean.ad.NativeAd;
import com.app.micaihu.bean.config.AppControl;
import com.app.micaihu.bean.config.Channel;
import com.app.micaihu.bean.news.NewsEntity;
import com.app.micaihu.cache.CacheStore;
import com.app.micaihu.http.HttpCallback;
import com.app.micaihu.custom.components.downandupload.DownAndUploadManager;
import com.app.micaihu.custom.view.CustomImageView;
import com.app.micaihu.http.params.RequestParams;
import com.app.micaihu.manager.AppConfigManager;
import com.app.micaihu.manager.SettingsManager;
import com.app.micaihu.utils.AppSdkInitializer;
import com.app.micaihu.utils.EventTracker;
import com.app.micaihu.utils.HttpUtils;
import com.app.micaihu.utils.ShareHelper;
import com.app.micaihu.videoplayer.VideoPlayerCallbacks;
import com.app.micaihu.view.main.MainActivity;
import com.app.micaihu.view.main.dialog.AgainAgreeDialog;
import com.app.micaihu.view.main.dialog.MainAgreeDialogFragment;
import com.app.micaihu.view.main.game.GameDownloadActivity;
import com.app.micaihu.view.user.userinfo.activity.WebActivity;
import com.app.okhttplib.bean.DownloadFileInfo;
import com.app.utils.ChannelUtils;
import com.app.utils.date.DateUtils;
import com.app.utils.common.IdKeys;
import com.app.utils.common.NumberUtils;
import com.app.utils.toast.ToastUtils2;
import com.app.utils.common.image.ImageLoader;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

import com.android.volley.VolleyError;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 开屏
 */
public class LunchActivity extends BaseActivity {
    /**
     * Message codes handled by handleCountdownMessage; MSG_GO_MAIN is posted only as the delayed
     * fallback in init, and MSG_COUNTDOWN is posted once per timer tick.
     */
    private static final int MSG_SHOW_SPLASH = 0;
    private static final int MSG_GO_MAIN = -1;
    private static final int MSG_COUNTDOWN = 2;
    /**
     * Shortest time after launchTime before showSplashAfterMinimum reveals the start layout;
     * anything earlier is deferred by posting MSG_SHOW_SPLASH for the remainder.
     */
    private static final long SPLASH_MINIMUM_DURATION_MS = 1000L;

    private CustomImageView startImage;
    private View bottomImageLayout;
    private FrameLayout startImageLayout;
    private TextView skipButton;
    private View loadingProgress;

    /**
     * Timer thread that drives the countdown; cancelled in stopTimers and in onDestroy, where it
     * is also nulled.
     */
    private Timer countdownTimer;
    /**
     * Seconds left before goToMain; showStartAd raises it to 5 once an ad is chosen, so
     * startCountdown must run after showStartAd. With the default 3, ticks at 1 s, 2 s and 3 s
     * give 2, 1 and 0, and the third tick navigates.
     */
    private int countdownSeconds = 3;

    /**
     * Copied from the stored spreadBottomShow value in showStartAd and read by every image
     * callback and by handleCountdownMessage to decide whether the bottom strip and its background
     * colour appear.
     */
    private boolean showBottomImage;
    /**
     * Set in onPause so that onResume knows the screen was left and sends the user straight to the
     * main screen instead of resuming the countdown.
     */
    private boolean paused;
    /**
     * Set once showStartAd commits to an ad, before the type check, so any later loadSplashImage
     * call leaves the ad view alone.
     */
    private boolean adShown;
    /**
     * Makes init run at most once, whichever path (agreement accepted or already agreed) calls it.
     */
    private boolean initStarted;

    private long launchTime;
    /**
     * Holds the activity only weakly so delayed messages cannot keep a destroyed activity alive;
     * set to null in onDestroy, which is why every use checks for null.
     */
    private WeakActivityHandler handler = new WeakActivityHandler(this);

    /**
     * Created with the activity so both agreement listeners in initViews refer to the same confirm
     * dialog.
     */
    private AgainAgreeDialog againAgreeDialog = AgainAgreeDialog.createInstance();

    /**
     * Looks up the views; it must run before init, because showStartAd calls bottomImageLayout
     * without a null check.
     */
    private void initCommonTitle() {
        startImage = findViewById(R.id.app_start_img);
        bottomImageLayout = findViewById(R.id.bottom_img_layout);
        startImageLayout = findViewById(R.id.start_img_layout);
        loadingProgress = findViewById(R.id.pb_loading_progress);
        skipButton = findViewById(R.id.tv_tiaoguo);
    }

    /**
     * Starts the launch sequence; the order matters, because showStartAd decides the countdown
     * length before startCountdown reads it.
     */
    private void init() {
        if (initStarted) {
            return;
        }
        initStarted = true;

        // Fallback that starts MainActivity after 7 s if nothing else has navigated; stopTimers
        // and onDestroy remove it.
        if (handler != null) {
            handler.sendEmptyMessageDelayed(MSG_GO_MAIN, 7000L);
        }
        // Reference time for showSplashAfterMinimum.
        launchTime = System.currentTimeMillis();

        // Both requests are asynchronous, so showStartAd below works from values stored by an
        // earlier launch, not from this launch's response.
        fetchChannelList();
        fetchAppControl();
        showStartAd();

        SettingsManager.getInstance().load();
        startBackgroundTasks();
        onAdReady();
        startCountdown();
    }

    /**
     * Stores the serialized first ad under lunchAdStr, where showStartAd reads it on the next
     * launch.
     */
    private void saveAdData(String uptime, String json) {
        AppConfigManager.getInstance().putString(PrefKeys.lunchAdStr, json);
    }

    /**
     * Moves cache preloading and video player setup off the main thread so they do not delay the
     * first frame.
     */
    private void startBackgroundTasks() {
        new Thread() {
            @Override
            public void run() {
                CacheStore.getInstance().preloadCache();
                VideoPlayerCallbacks.init(AppApplication.getInstance(), "");
            }
        }.start();
    }

    /**
     * Removes every pending handler message, including the 7-second fallback, and stops the
     * countdown; a cancelled Timer cannot be scheduled again, and onResume navigates instead of
     * restarting it.
     */
    private void stopTimers() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }

    /**
     * 请求启动配置
     */
    private void fetchAppControl() {
        // Identifies the device and the stored push tokens from each push service; missing tokens
        // are sent as empty strings.
        RequestParams params = new RequestParams();
        params.put("imei", IdKeys.getImei());
        params.put("version", IdKeys.getVersion());
        params.put("type", "1");
        params.put("umengToken", AppConfigManager.getInstance().getString("umeng_token", ""));
        params.put("xiaomiToken", AppConfigManager.getInstance().getString("xiaomi_regid", ""));
        params.put("spushToken", AppConfigManager.getInstance().getString("getui_cid", ""));
        params.put("terminal", IdKeys.getTerminal());
        HttpUtils.addCommonParams(params);
        // Persists the startup config for later screens and later launches; most values go through
        // one preferences editor committed partway down, while SPUtils values are written directly
        // and not through that editor.
        HttpCallback<DataBean<AppControl>> callback = new HttpCallback<DataBean<AppControl>>() {
            @Override
            public void onSuccess(DataBean<AppControl> data) {

                // A failed response or a null payload still shows the start image, using the URL
                // cached by an earlier launch.
                if (!data.noError() || data.getData() == null) {
                    loadSplashImage(null);
                    return;
                }
                AppControl appControl = data.getData();
                // 显示开屏图
                loadSplashImage(appControl.getAppStartImg());
                // 存储广告
                List<NativeAd> adInfoList = appControl.getAdList();
                // Only the first ad in the list is kept as the next launch's ad.
                if (CollectionUtils.isNotEmpty(adInfoList)) {
                    NativeAd adInfo = adInfoList.get(0);
                    String jsonString = GsonUtils.toJson(adInfo);
                    saveAdData(appControl.getAdUptime(), jsonString);
                }
                SharedPreferences.Editor preferences = AppConfigManager.getInstance().getPreferences().edit();
                preferences.putString(PrefKeys.officialInviteCode, appControl.getOfficialInviteCode());
                preferences.putString(PrefKeys.adPlayNum, appControl.getAdPlayNum());
                preferences.putString(PrefKeys.selectCate, appControl.getSelectCate());
                preferences.putBoolean(PrefKeys.showDetail, appControl.getShowDetail());
                preferences.putBoolean(PrefKeys.spreadBottomShow, appControl.getShowBottomImg());
                preferences.putString(PrefKeys.spreadAdProbability, appControl.getAdRatio());
                preferences.putBoolean(PrefKeys.autoPaly, appControl.getAutoPlayVideo());
                SPUtils.getInstance().put(PrefKeys.popupStatus, appControl.getPopupStatus());
                SPUtils.getInstance().put(PrefKeys.popupImg, appControl.getPopupImg());
                SPUtils.getInstance().put(PrefKeys.popupUrl, appControl.getPopupUrl());
                // 唤醒屏幕配置
                AppControl.ShowWakeScreen wakeScreen = appControl.getShowWakeScreen();
                if (wakeScreen != null) {
                    preferences.putBoolean(PrefKeys.PREF_WAKE_SWITCH, wakeScreen.getWakeSwitch() == 1);
                    // The server sends seconds and the stored value is milliseconds, e.g. a wake
                    // time of 5 is stored as 5000.
                    preferences.putInt(PrefKeys.PREF_WAKE_TIME, wakeScreen.getWakeTime() * 1000);
                    preferences.putInt(PrefKeys.PREF_WAKE_SHOW_NUM, wakeScreen.getShowNum());
                }
                AppControl.Mission mission = appControl.getMission();
                if (mission != null) {
                    SPUtils.getInstance().put(PrefKeys.mission, GsonUtils.toJson(mission));
                }
                // 首页按钮开关
                SPUtils.getInstance().put(PrefKeys.indexButtonSwitch, "1".equals(appControl.getIndexButtonSwitch()));
                // 看点按钮开关
                SPUtils.getInstance().put(PrefKeys.kandianButtonSwitch, "1".equals(appControl.getKandianButtonSwitch()));
                // 短剧广告ID
                SPUtils.getInstance().put(PrefKeys.duanjuAdId, appControl.getDuanjuAdId());
                // A null ad value leaves the previously stored value in place instead of clearing
                // it.
                if (appControl.getDuanjuAdMF() != null) {
                    SPUtils.getInstance().put(PrefKeys.duanjuAdMF, appControl.getDuanjuAdMF());
                }
                if (appControl.getDuanjuAdJG() != null) {
                    SPUtils.getInstance().put(PrefKeys.duanjuAdJG, appControl.getDuanjuAdJG());
                }
                SPUtils.getInstance().put(PrefKeys.forceLogin, "1".equals(appControl.getForceLogin())); // 强制登录

                // 每日重置计数
                String nowDate = DateUtils.formatNow("yyyy-MM-dd");
                String lastDate = AppConfigManager.getInstance().getString(PrefKeys.dayTime, "");
                if (!TextUtils.equals(nowDate, lastDate)) {
                    preferences.putInt(PrefKeys.PREF_DAILY_COUNT, 0);
                    preferences.putString(PrefKeys.dayTime, nowDate);
                }
                // In-memory copy of the autoplay flag for the running process, alongside the
                // persisted one written above.
                AppSettings.autoPlayVideo = appControl.getAutoPlayVideo();
                final List<NativeAd> preloadAdList = appControl.getPreloadAdList();

                List<NativeAd> douDiAd = appControl.getDouDiAd();
                // An empty or null list stores an empty string, so readers see no fallback ads
                // instead of stale ones.
                if (CollectionUtils.isEmpty(douDiAd)) {
                    SPUtils.getInstance().put("doudiAd", "");
                } else {
                    String douDiJson = new com.google.gson.Gson().toJson(douDiAd);
                    SPUtils.getInstance().put("doudiAd", douDiJson);
                }
                // Each preload ad of type "30" with a non-empty ad id is requested into
                // NativeAdCache now; when the list is missing or empty, the seven stored preload
                // slots are cleared.
                if (preloadAdList != null && preloadAdList.size() > 0) {
                    for (NativeAd ad : preloadAdList) {
                        if ("30".equals(ad.getAdType())) {
                            if (!TextUtils.isEmpty(ad.getAdId())) {
                                NativeAdCache.getInstance().requestAd(LunchActivity.this, ad, null);
                            }
                        }
                    }
                } else {
                    preferences.putString(PrefKeys.PREF_PRELOAD_AD_1, "");
                    preferences.putString(PrefKeys.PREF_PRELOAD_AD_2, "");
                    preferences.putString(PrefKeys.PREF_PRELOAD_AD_3, "");
                    preferences.putString(PrefKeys.PREF_PRELOAD_AD_4, "");
                    preferences.putString(PrefKeys.PREF_PRELOAD_AD_5, "");
                    preferences.putString(PrefKeys.PREF_PRELOAD_AD_6, "");
                    preferences.putString(PrefKeys.PREF_PRELOAD_AD_7, "");
                }
                // Share settings are written only when the server sends them, and the share mode
                // switches to "appid" just for this process.
                if (appControl.getShareConfig() != null) {
                    ShareHelper.shareAppType = "appid";
                    preferences.putString(PrefKeys.shareAppid, appControl.getShareConfig().getAppId());
                    preferences.putString(PrefKeys.sharePackname, appControl.getShareConfig().getSharePackage());
                    preferences.putString(PrefKeys.shareWay, appControl.getShareConfig().getShareWay());
                }

                preferences.putString(PrefKeys.topicExpireTime, appControl.getTopicExpireTime());
                preferences.putString(PrefKeys.pushExpireTime, appControl.getPushExpireTime());
                preferences.putBoolean(PrefKeys.isGameShow, appControl.getShowGame());
                preferences.putString("main_game_interval_time", appControl.getHitGap());
                preferences.putString(PrefKeys.showAgreement,appControl.getShowAgreement());
                preferences.putString(PrefKeys.userAgreementUrl,appControl.getUserAgreementUrl());
				preferences.putString(PrefKeys.privateAgreementUrl,appControl.getPrivateAgreementUrl());
				preferences.putString(PrefKeys.agreementUrl,appControl.getAgreementUrl());
				preferences.putString(PrefKeys.PERMISSION_URL,appControl.getPermissionUrl());
                //地域屏蔽信息
                RegionShield regionShield = appControl.getRegionShield();
                if(regionShield != null){
                    preferences.putString("isShow",regionShield.getIsShow());
                    preferences.putString("navType", regionShield.getNavType());
                    preferences.putString("navVal", regionShield.getNavVal());
                    preferences.putString("pushLabel", regionShield.getPushLabel());
                }
                preferences.putLong(PrefKeys.adChajian,appControl.getAdChajian());
                // commit() writes the batched editor values synchronously on the calling thread;
                // values put on the editor after this line would be lost.
                preferences.commit();
                // 激励广告ID
                List<NativeAd> jiliAdInfo = appControl.getJiliAdInfo();
                // Only the first incentive ad's id is stored, and only when that entry is
                // non-null.
                if (CollectionUtils.isNotEmpty(jiliAdInfo)){
                    NativeAd ad = jiliAdInfo.get(0);
                    if (ad!=null){
                        SPUtils.getInstance().put(PrefKeys.PREF_JILI_AD_ID, ad.getAdId());
                    }
                }
                // 搜索页面游戏显示与否
                SPUtils.getInstance().put(PrefKeys.showSearchGame, appControl.getShowSearchGame());
            }


            // Network failures also fall back to the cached start image.
            @Override
            public void onError(VolleyError error) {
                loadSplashImage(null);
            }

        };
        // The TypeToken keeps the generic DataBean<AppControl> type for parsing; getClassName() is
        // passed as the request tag.
        HttpUtils.request("https://app-api.service.example/sys/appStartUp", new TypeToken<DataBean<AppControl>>() {
        }.getType(), getClassName(), params, callback);
    }

    /**
     * Decides from stored data whether this launch shows an ad and which kind; every early return
     * leaves adShown false so the config start image can appear.
     */
    private void showStartAd() {

        showBottomImage = AppConfigManager.getInstance().getBoolean(PrefKeys.spreadBottomShow, false);
        // Compares day-of-month strings: the first launch whose "dd" differs from the stored one
        // records the new day, clears the reset key and shows no ad; e.g. last launch on the 14th,
        // now the 15th, gives no ad.
        String nowIndex = DateUtils.formatNow("dd");
        String oldIndex = AppConfigManager.getInstance().getString(PrefKeys.PREF_LAST_DAY, "");
        if (!TextUtils.equals(nowIndex, oldIndex)) {
            AppConfigManager.getInstance().putString(PrefKeys.PREF_LAST_DAY, nowIndex);
            AppConfigManager.getInstance().putString(PrefKeys.PREF_RESET_KEY, "");
            return;
        }

        // Random gate: Math.random() lies in [0,1) and the ad is skipped when it exceeds the
        // stored ratio. With "0.3", a draw of 0.25 shows the ad and 0.6 skips it; an empty ratio
        // always skips, and an unparsable one becomes 0.0 and almost always skips.
        String adRatio = AppConfigManager.getInstance().getString(PrefKeys.spreadAdProbability, "");
        double ratio = Math.random();
        if (TextUtils.isEmpty(adRatio) || ratio > NumberUtils.parseFloat(adRatio, 0.0F)) {
            return;
        }

        String adData = AppConfigManager.getInstance().getString(PrefKeys.lunchAdStr, "");
        if (TextUtils.isEmpty(adData)) {
            return;
        }

        // The ad saved by saveAdData on an earlier launch; an unparsable value or one without an
        // ad id ends the method here.
        final NativeAd ad = GsonUtils.fromJson(adData, NativeAd.class);
        if (ad == null || TextUtils.isEmpty(ad.getAdId())) {
            return;
        }
        // Set before the type check, so an ad of an unhandled type still blocks the start image
        // and lengthens the countdown.
        adShown = true;

        if (showBottomImage) {
            bottomImageLayout.setVisibility(View.VISIBLE);
        } else {
            bottomImageLayout.setVisibility(View.GONE);
        }


        // An ad gives five seconds before automatic navigation instead of three.
        countdownSeconds = 5;
        // One-element array so the anonymous SDK callback can read the flag; each handled branch
        // sets it to true before the flag is used.
        final boolean[] csjSplashFlag = new boolean[1];
        // Type "5": a plain image ad, shown only when it has at least one thumbnail; a tap opens
        // its jump URL in WebActivity.
        if (TextUtils.equals("5", ad.getAdType())) {
            if (ad.getThumbList() != null && ad.getThumbList().length > 0) {
                ImageLoader.getInstance().load(startImage, ad.getThumbList()[0], new ControllerListener<ImageInfo>() {
                    @Override
                    public void onSubmit(String id, Object callerContext) {
                    }

                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                        // The image can finish loading after the activity has begun finishing; the
                        // check avoids changing views then.
                        if (LunchActivity.this.bottomImageLayout != null && !LunchActivity.this.isFinishing()) {
                            if (showBottomImage) {
                                bottomImageLayout.setVisibility(View.VISIBLE);
                                startImageLayout.setBackgroundColor(getResources().getColor(R.color.common_font_color_6));
                            } else {
                                bottomImageLayout.setVisibility(View.GONE);
                            }
                            if (skipButton != null) {
                                skipButton.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onIntermediateImageSet(String id, ImageInfo imageInfo) {

                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                    }

                    @Override
                    public void onRelease(String id) {
                    }

                    @Override
                    public void onIntermediateImageFailed(String id, Throwable throwable) {
                    }

                });
                // Captures the final ad so the click handler uses the same object the image came
                // from.
                startImage.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View mView) {
                        Intent mIntent = new Intent(LunchActivity.this, WebActivity.class);
                        mIntent.putExtra("url", ad.getJumpUrl());
                        startActivity(mIntent);
                        // Finishing here means returning from the web page does not show the
                        // splash again.
                        finish();
                    }
                });
                bindSkipButton();
                csjSplashFlag[0] = true;
            }
        } else if (TextUtils.equals("19", ad.getAdType())) {
            if (ad.getThumbList() != null && ad.getThumbList().length > 0) {
                EventTracker.onEvent("game_exposed", StatConstants.INSTANCE.getScreen());
                ImageLoader.getInstance().load(startImage, ad.getThumbList()[0], new ControllerListener<ImageInfo>() {
                    @Override
                    public void onSubmit(String id, Object callerContext) {
                    }

                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                        if (LunchActivity.this.bottomImageLayout != null && !LunchActivity.this.isFinishing()) {
                            if (showBottomImage) {
                                bottomImageLayout.setVisibility(View.VISIBLE);
                            } else {
                                bottomImageLayout.setVisibility(View.GONE);
                            }
                            if (skipButton != null) {
                                skipButton.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onIntermediateImageSet(String id, ImageInfo imageInfo) {

                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                    }

                    @Override
                    public void onRelease(String id) {
                    }

                    @Override
                    public void onIntermediateImageFailed(String id, Throwable throwable) {
                    }

                });
                startImage.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View mView) {
                        EventTracker.onEvent("game_click", StatConstants.INSTANCE.getScreen());
                        EventTracker.onEvent("game_download", StatConstants.INSTANCE.getScreen());
                        // A game already installed, or an APK already present in the download
                        // directory under its path name, only shows a toast and downloads nothing.
                        if(AppUtils.isAppInstalled(ad.getPackageName())){
                            ToastUtils2.show("已下载");
                        }else {
                            File apkFile = new File(DownAndUploadManager.downloadDir, ad.getIPath() + ".apk");
                            if (apkFile.exists() && apkFile.isFile()) {
                                ToastUtils2.show("已下载");
                            } else {
                                //下载
                                DownloadFileInfo downloadInfo = DownAndUploadManager.getInstance().getDownloadInfo(h.d.d.b.E(ad.getIUrl()));
                                // A new download starts and a game record is inserted when there
                                // is no record or the existing one is not in the "DOWNLOADING"
                                // state, so a tap during an active download does nothing.
                                if (downloadInfo == null) {
                                    ToastUtils2.show("开始下载");
                                    DownAndUploadManager.getInstance().startDownload(ad.getIUrl(), ad.getIPath(), ad, StatConstants.INSTANCE.getScreen());
                                    GameDownloadActivity.insertGameRecord(ad.getIGameId(), ad.getITitle(), ad.getIUrl(), ad.getIAppIcon(), ad.getIGameSummary(), ad.getIPackageName(), ad.getIPath(), ad.getISize());
                                } else {
                                    if (!"DOWNLOADING".equals(downloadInfo.getDownloadStatus())) {
                                        ToastUtils2.show("开始下载");
                                        DownAndUploadManager.getInstance().startDownload(ad.getIUrl(), ad.getIPath(), ad, StatConstants.INSTANCE.getScreen());
                                        GameDownloadActivity.insertGameRecord(ad.getIGameId(), ad.getITitle(), ad.getIUrl(), ad.getIAppIcon(), ad.getIGameSummary(), ad.getIPackageName(), ad.getIPath(), ad.getISize());
                                    }
                                }
                            }
                        }
                    }
                });
                bindSkipButton();
                csjSplashFlag[0] = true;
            }
        } else if (TextUtils.equals("30", ad.getAdType())) {
            if (isFinishing()) {
                return;
            }
            bottomImageLayout.setVisibility(View.GONE);
            LogUtils.d(getClassName(), "----------??" + ScreenUtils.getScreenHeight());
            csjSplashFlag[0] = true;
            // The SDK may still be initializing at launch; in that case the load waits for the
            // init callback.
            if (TTAdSdk.isSdkReady()) {
                loadCsjSplashAd(csjSplashFlag[0], ad);
            } else {
                TtSdkInitializer.init(new TtSdkInitializer.InitCallback() {
                    @Override
                    public void success() {
                        loadCsjSplashAd(csjSplashFlag[0], ad);
                    }

                });
            }

        }
    }

    /**
     * Static handler that keeps only a weak reference to the activity and forwards messages to the
     * static handleCountdownMessage, so pending messages do not pin the activity.
     */
    private static class WeakActivityHandler extends Handler {
        WeakReference<Activity> activityRef;

        public WeakActivityHandler(Activity superRef) {
            activityRef = new WeakReference<>(superRef);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            Activity activity = null;
            if (activityRef != null) {
                activity = activityRef.get();
            }
            if (activity != null) {
                handleCountdownMessage(activity, msg);
            }
        }
    }

    /**
     * Reads the install channel, with "no_channel" as the default, and initializes the SDKs with
     * it; only startAppFlow calls this.
     */
    private void initChannel() {
        String channel = ChannelUtils.getChannel(this, "no_channel"); //获取渠道
        AppSdkInitializer.initSdks(channel);
    }

    /**
     * Entry point after the user accepts the agreement: channel and SDK setup first, then init.
     */
    @SuppressLint("WrongConstant")
    private void startAppFlow() {
        initChannel();
        init();
    }

    /**
     * Static so the handler needs no reference to the outer instance; any message for a
     * non-LunchActivity or a null message is ignored.
     */
    private static void handleCountdownMessage(Activity activity, Message msg) {
        LunchActivity act = null;
        if ((activity instanceof LunchActivity)) {
            act = (LunchActivity) activity;
        }
        if (msg == null || act == null) {
            return;
        }
        switch (msg.what) {
            // 7-second fallback: starts MainActivity directly, without the push filter or the
            // stack check that goToMain applies.
            case MSG_GO_MAIN:
                activity.startActivity(new Intent(act, MainActivity.class));
                break;
            // Deferred reveal from showSplashAfterMinimum: with the bottom image enabled, the
            // layout background is recoloured and the start image hidden.
            case MSG_SHOW_SPLASH:
                if (act.showBottomImage && act.startImageLayout != null) {
                    act.startImageLayout.setBackgroundColor(act.getResources().getColor(R.color.common_font_color_6));
                    act.startImage.setVisibility(View.GONE);
                }
                break;
            // One countdown tick: decrement, update the skip label, and navigate at zero or below.
            // The Timer keeps ticking until onPause cancels it.
            case MSG_COUNTDOWN:
                act.countdownSeconds--;
                TextView skip = act.skipButton;
                if (skip != null) {
                    skip.setText(Html.fromHtml("跳过\n<font color='#E55D5D'>" + act.countdownSeconds + "</font>s"));
                }
                if (act.countdownSeconds <= 0) {
                    act.goToMain();
                }
                break;
        }
    }

    /**
     * 请求频道列表
     */
    private void fetchChannelList() {
        // Caches the channel list as JSON on success; failures are ignored, so the last cached
        // list stays in use.
        HttpCallback<DataBean<List<Channel>>> callback = new HttpCallback<DataBean<List<Channel>>>() {
            @Override
            public void onSuccess(DataBean<List<Channel>> data) {
                if (data.noError()) {
                    List<Channel> list = data.getData();
                    SPUtils.getInstance().put(PrefKeys.CHANNEL_LIST, GsonUtils.toJson(list));
                }
            }

            @Override
            public void onError(VolleyError error) {
            }
        };
        HttpUtils.request("http://api.service.example/sys/channel", new TypeToken<DataBean<List<Channel>>>() {
        }.getType(), getClassName(), null, callback);
    }

    /**
     * Leaves the splash screen, honouring any push extras first. If ArticleFilter.filter returns
     * true for the push target, the main screen is not started here.
     */
    private void goToMain() {
        boolean shouldJump = true;

        Intent intent = getIntent();
        if (intent != null) {
            String articleId = intent.getStringExtra("parameter1");
            String url = intent.getStringExtra("url");
            String serialId = intent.getStringExtra("serialId");
            String articleType = intent.getStringExtra("parameter2");

            // Packs the push extras into a NewsEntity; any missing extra is simply null.
            NewsEntity escapeEvent = new NewsEntity();
            escapeEvent.setArticleId(articleId);
            escapeEvent.setArticleType(articleType);
            escapeEvent.setJumpUrl(url);
            escapeEvent.setSerialId(serialId);

            shouldJump = !ArticleFilter.filter(escapeEvent, this, intent.getStringExtra("push_type"));
        }
        if (shouldJump) {
            // When MainActivity is already in the back stack, only this activity finishes,
            // revealing the existing instance instead of creating a second one.
            if (!ActivityUtils.isActivityExistsInStack(MainActivity.class)) {
                startActivity(new Intent(this, MainActivity.class));
                overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
            }
        }
        // Always finishes, whether or not anything was started, so the splash never stays in the
        // back stack.
        finish();

    }

    /**
     * Timer tasks run on a background thread, so each tick only posts MSG_COUNTDOWN and the
     * handler updates views on the main thread. The first tick fires after 1 s, then every second.
     */
    private void startCountdown() {
        countdownTimer = new Timer();
        if (skipButton != null) {
            // Shows the starting value at once, since the first tick arrives only after one
            // second.
            skipButton.setText(Html.fromHtml("跳过\n<font color='#E55D5D'>" + countdownSeconds + "</font>s"));
        }
        countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.sendEmptyMessage(MSG_COUNTDOWN);
                }
            }
        }, 1000, 1000);
    }

    /**
     * Shows the server start image, or with a null argument the URL cached by an earlier launch; a
     * non-null URL is cached for the next launch.
     */
    private void loadSplashImage(String imageUrl) {
        // A launch ad already owns startImage, so the config image must not replace it.
        if (adShown) {
            return;
        }
        if (imageUrl == null) {
            imageUrl = AppConfigManager.getInstance().getString(PrefKeys.appStartImg, "");
        } else {
            AppConfigManager.getInstance().putString(PrefKeys.appStartImg, imageUrl);
        }
        // With neither a fresh nor a cached URL there is nothing to show, and the layout keeps its
        // default content.
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        if (startImage != null) {
            ImageLoader.getInstance().load(startImage, imageUrl, new ControllerListener<ImageInfo>() {
                @Override
                public void onSubmit(String id, Object callerContext) {
                }

                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                    if (LunchActivity.this.bottomImageLayout != null && !LunchActivity.this.isFinishing()) {
                        if (showBottomImage) {
                            bottomImageLayout.setVisibility(View.VISIBLE);
                            startImageLayout.setBackgroundColor(getResources().getColor(R.color.common_font_color_6));
                        } else {
                            bottomImageLayout.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onIntermediateImageSet(String id, ImageInfo imageInfo) {

                }

                @Override
                public void onFailure(String id, Throwable throwable) {
                }

                @Override
                public void onRelease(String id) {
                }

                @Override
                public void onIntermediateImageFailed(String id, Throwable throwable) {
                }

            });
        }
    }

    /**
     * Loads and shows a full-screen SDK splash ad for the given ad id; when enabled is true the
     * app's skip button is wired to navigate.
     */
    private void loadCsjSplashAd(boolean enabled, final NativeAd ad) {
        if (isFinishing() || ad == null) {
            return;
        }

        // Set before the SDK load so the user can skip even if the ad never renders.
        if (enabled && skipButton != null) {
            skipButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View mView) {
                    if (skipButton != null) {
                        skipButton.setVisibility(View.GONE);
                    }
                    if (loadingProgress != null) {
                        loadingProgress.setVisibility(View.VISIBLE);
                    }
                    goToMain();
                }
            });
        }

        // Without an ad manager nothing loads, and the countdown alone ends the screen.
        TTAdManager adManager = TtSdkInitializer.getAdManager();
        if (adManager == null) {
            return;
        }

        // The express size is in dp, the app screen minus 100 dp of height, while the image size
        // uses the full screen in pixels.
        TTAdNative adNative = adManager.createAdNative(this);
        //按屏幕宽高设置广告尺寸
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(ad.getAdId())
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(SizeUtils.px2dp(ScreenUtils.getAppScreenWidth()),
                        SizeUtils.px2dp(ScreenUtils.getAppScreenHeight()) - 100)
                .setImageAcceptedSize(ScreenUtils.getScreenWidth(),
                        ScreenUtils.getScreenHeight())
                .build();
        // The load is given a 5000 ms timeout; only a successful render changes the UI, and load
        // or render failures leave the fallback layout and countdown running.
        adNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {

            @Override
            public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
            }

            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                if (csjAdError != null) {
                    LogUtils.d(getClassName(), "toutiao error->" + csjAdError.getMsg());
                }

            }

            // The SDK view replaces everything in startImageLayout, and the SDK's own skip control
            // is hidden so the activity's countdown and skip button govern navigation.
            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                if (csjSplashAd != null && !isFinishing()) {
                    LogUtils.d(getClassName(), "toutiao onSplashAdLoad->");
                    View splashView = csjSplashAd.getSplashView();
                    if (splashView == null) {
                        return;
                    }
                    startImageLayout.removeAllViews();
                    startImageLayout.addView(splashView);
                    if (skipButton != null) {
                        skipButton.setVisibility(View.VISIBLE);
                    }
                    csjSplashAd.hideSkipButton();
                }
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                //csj splash render failed
            }

        }, 5000);
    }

    /**
     * Keeps the start layout hidden until at least SPLASH_MINIMUM_DURATION_MS after launchTime;
     * e.g. called 400 ms after launch, it posts MSG_SHOW_SPLASH 600 ms later.
     */
    private void showSplashAfterMinimum() {
        if (isFinishing()) {
            return;
        }

        if (skipButton != null) {
            skipButton.setVisibility(View.VISIBLE);
        }
        long elapsed = System.currentTimeMillis() - launchTime;
        if (elapsed >= SPLASH_MINIMUM_DURATION_MS && startImageLayout != null) {
            startImageLayout.setVisibility(View.VISIBLE);
            if (showBottomImage) {
                startImageLayout.setBackgroundColor(getResources().getColor(R.color.common_font_color_6));
                startImage.setVisibility(View.GONE);
            }
            return;
        }

        if (startImageLayout != null && handler != null) {
            handler.sendEmptyMessageDelayed(MSG_SHOW_SPLASH, SPLASH_MINIMUM_DURATION_MS - elapsed);
        }
    }

    /**
     * Ignores the argument and always passes false, then makes the status bar transparent so the
     * splash can draw under it.
     */
    @Override
    protected void initStatusBar(boolean isWhite) {
        super.initStatusBar(false);
        BarUtils.transparentStatusBar(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lunch;
    }

    /**
     * On first run the agreement dialog gates the whole launch; init runs only once it is
     * accepted.
     */
    @Override
    protected void initViews() {
        initCommonTitle();

        // 是否需要显示协议
		boolean needAgree = SPUtils.getInstance().getBoolean(PrefKeys.isFirstShowAgreement, true);
        // Copies whether the agreement still needs showing into PREF_AGREE_CACHED before the user
        // answers.
        SPUtils.getInstance().put(PrefKeys.PREF_AGREE_CACHED, needAgree);
		if (needAgree) {
			MainAgreeDialogFragment mainAgreeDialog = MainAgreeDialogFragment.newInstance();

			// The primary action opens the confirm dialog; the secondary action records
			// acceptance, so the dialog is not shown again, and starts the app flow.
			mainAgreeDialog.setDialogClickListener(new ViewActionListener() {
				@Override
				public void onPrimaryAction(View view) {
					againAgreeDialog.showDialog(LunchActivity.this.getSupportFragmentManager());
				}

				@Override
				public void onSecondaryAction(View view) {
					SPUtils.getInstance().put(PrefKeys.isFirstShowAgreement, false);
					startAppFlow();
				}
			});
			// 显示对话框
			mainAgreeDialog.showDialog(getSupportFragmentManager());

			// 设置确认对话框监听
			againAgreeDialog.setListener(new AgainAgreeDialog.AgainAgreeListener() {

				// In the confirm dialog, onAgree dismisses it and exits the app.
				@Override
				public void onAgree() {
					againAgreeDialog.dismiss();
					AppUtils.exitApp();
				}

				// onDisagree closes the confirm dialog and shows the agreement dialog again, so
				// the user can still accept.
				@Override
				public void onDisagree() {
					// 关闭确认对话框
					againAgreeDialog.dismiss();

					// 显示原协议弹窗
					if (mainAgreeDialog != null) {
						mainAgreeDialog.showDialog(LunchActivity.this.getSupportFragmentManager());
					}
				}
			});
		} else {
			// 已经同意过，直接走后续流程
			init();
		}
	}

    @Override
    protected void initData() {

    }

    /**
     * Nulls the timer and handler so late callbacks and timer ticks find nothing to post to.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Stops the countdown and the fallback while hidden, e.g. after an ad click opened another
     * screen, so navigation does not fire in the background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        stopTimers();
        LogUtils.d("-onPause->" + paused);
    }

    /**
     * Returning after any pause skips the rest of the countdown and goes straight on, but only
     * once the agreement has been accepted; while the dialog is pending the screen stays.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (paused) {
            if (!SPUtils.getInstance().getBoolean(PrefKeys.isFirstShowAgreement, true)) {
                paused = false;
                goToMain();
            }
        }
    }

    /**
     * Consumes every key event, so Back cannot leave the splash screen before navigation.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }

    private void onAdReady() {

    }

    /**
     * Skip handler for the image ad branches: hides the button, shows the progress indicator and
     * navigates at once; type "30" wires its own in loadCsjSplashAd.
     */
    private void bindSkipButton() {
        if (skipButton == null) {
            return;
        }
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View mView) {
                skipButton.setVisibility(View.GONE);
                if (loadingProgress != null) {
                    loadingProgress.setVisibility(View.VISIBLE);
                }
                goToMain();
            }
        });
    }
}
