/*
 * Handles several broadcasts in one switch on the intent action. A connectivity change switches
 * image loading on or off and resumes downloads for one network type. A package install cancels
 * that package's download and bumps counters. A download broadcast installs the APK once its
 * tracked progress reaches 100. A token error shows a shared TokenErrorDialog on the top activity.
 */
package com.app.micaihu.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.app.micaihu.api.AppFlags;
import com.app.micaihu.api.AppSettings;
import com.app.micaihu.custom.components.downandupload.DownAndUploadManager;
import com.app.micaihu.custom.view.dialog.TokenErrorDialog;
import com.app.micaihu.utils.DownloadProgress;
import com.app.micaihu.utils.MutileThreadDownload;
import com.app.utils.NetworkTypes;
import com.app.utils.common.file.ApkInstaller;
import com.app.utils.common.image.ImageLoader;
import com.blankj.utilcode.util.ActivityUtils;

import java.io.File;

/**
 * 监听网络状态改变、应用安装卸载、下载完成及 token 失效的广播接收器。
 */
public class NoticeReceiver extends BroadcastReceiver {
    //上下文
    private Context context;
    //广播条件
    private Intent intent;

    /*网络连接改变的广播*/
    public final String connectivityAction = ConnectivityManager.CONNECTIVITY_ACTION;

    /*error token*/
    public static final String ACTION_ERROR_TOKEN = "com.micai.app.ERROR_TOKEN";
    /**
     * Static, so one dialog is shared across receiver instances and reused while the top activity
     * stays the same.
     */
    private static TokenErrorDialog errorDialog;
    /**
     * 下载监听广播
     */
    public static final String ACTION_DOWNLOAD_PUSH = "com.micai.app.DOWNLOAD_PUSH_ACTION";


    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        if (intent == null)
            return;
        String action = intent.getAction();
        switch (action) {
            // 网络状态改变
            case connectivityAction:
                handleConnectivityChange();
                break;
            // This case has no break, so an install also runs the removal case below and
            // increments packageChangeCount.
            case Intent.ACTION_PACKAGE_ADDED:
                if (intent.getData() != null && intent.getData().getSchemeSpecificPart() != null) {
                    String packName = intent.getData().getSchemeSpecificPart();
                    if (!TextUtils.isEmpty(packName)) {
                        // Cancels any running download for the newly installed package and counts
                        // it as a pending install.
                        DownAndUploadManager.getInstance().cancel(packName);
                        DownAndUploadManager.pendingInstallCount++;
                    }

                }

            case Intent.ACTION_PACKAGE_REMOVED:
                AppFlags.packageChangeCount++;

                break;
            case ACTION_DOWNLOAD_PUSH:
                String notififyId = intent.getStringExtra("notifyId");
                if (!TextUtils.isEmpty(notififyId)) {
                    try {

                        // An id missing from progressMap fails on unboxing; the catch below
                        // swallows that, so nothing is installed.
                        if (DownloadProgress.progressMap.get(notififyId) >= 100) {
                            String downLoadPath = intent.getStringExtra("download_path");
                            ApkInstaller.install(new File(downLoadPath), context);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                break;
            case ACTION_ERROR_TOKEN:
                // Stops an ordered broadcast from reaching lower-priority receivers, so only this
                // one reacts to the token error.
                abortBroadcast();
                try {
                    // A new dialog is built when none exists or when the old one belongs to a
                    // different activity than the current top one.
                    if (errorDialog == null) {
                        Activity activity = ActivityUtils.getTopActivity();
                        errorDialog = new TokenErrorDialog(activity);
                    } else if (errorDialog.getActivity() != ActivityUtils.getTopActivity()) {
                        errorDialog = new TokenErrorDialog(ActivityUtils.getTopActivity());
                    }
                    errorDialog.show();
                } catch (Exception e) {

                }
                break;
        }
    }

    // 按网络类型决定是否加载图片
    private void handleConnectivityChange() {

        // Only type 2 with noImageMode on disables images. Type 1, type 2 with noImageMode off,
        // and every other value enable them. For example, type 2 with noImageMode true sets both
        // the loader and AppFlags to false.
        int networkState = NetworkTypes.getNetworkType();

        if (networkState == 1) {
            AppFlags.imageLoadEnabled = true;
            ImageLoader.getInstance().setImageLoadEnabled(true);
        } else if (networkState == 2 && AppSettings.noImageMode) {
            ImageLoader.getInstance().setImageLoadEnabled(false);
            AppFlags.imageLoadEnabled = false;
        } else if (networkState == 2 && !AppSettings.noImageMode) {

            ImageLoader.getInstance().setImageLoadEnabled(true);
            AppFlags.imageLoadEnabled = true;
        } else {
            ImageLoader.getInstance().setImageLoadEnabled(true);
            AppFlags.imageLoadEnabled = true;
        }

        // Downloads resume only for network type 2, whatever the image setting is.
        if (networkState == 2) {
            MutileThreadDownload.resumeDownloads();
        }

    }


}
