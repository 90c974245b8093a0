/*
 * Starts, tracks and cancels apk downloads through b.getDefault(), saving each one as
 * downloadDir/<path>.apk and installing it once its status is COMPLETED. startDownload stores the
 * b.E(url) value under the path and raises downloadCount, and the response callback lowers the
 * count and triggers the install. cancel and cancelDownload look that value up by path to stop one
 * download; cancelAll stops everything and resets the map and the counter. State lives in static
 * counters plus one lazily created instance.
 */
package com.app.micaihu.custom.components.downandupload;

import com.app.micaihu.api.AppFlags;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.bean.ad.NativeAd;
import com.app.micaihu.bean.game.IDownload;
import com.app.micaihu.utils.LoadingDialog2;
import com.app.okhttplib.bean.DownloadFileInfo;
import com.app.utils.common.file.ApkInstaller;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import h.d.d.b;

/**
 * 游戏/广告 apk 下载管理: 文件保存为 downloadDir/路径.apk, 下载完成后安装
 */
public class DownAndUploadManager {

    /** apk 下载目录 */
    public static final String downloadDir = AppFlags.externalAppDir + AppFlags.fileSeparator + "download";
    /** 正在下载的个数 */
    public static int downloadCount;
    public static int downloadState;
    /** 已下载待安装的个数 */
    public static int pendingInstallCount;

    /**
     * Volatile so the double-checked creation in getInstance hands other threads a fully built
     * object.
     */
    private static volatile DownAndUploadManager instance;
    /** 文件名(不含 .apk) -> 下载记录的 key */
    private final Map<String, String> keys = new HashMap<>();

    public static DownAndUploadManager getInstance() {
        if (instance == null) {
            synchronized (DownAndUploadManager.class) {
                if (instance == null) {
                    instance = new DownAndUploadManager();
                }
            }
        }
        return instance;
    }

    public DownloadFileInfo getDownloadInfo(String key) {
        return b.getDefault().getDownloadInfo(key);
    }

    public void startDownload(String url, String path, NativeAd ad, HashMap<String, Object> eventData) {
        // Starting the same path again overwrites the stored value and still increments
        // downloadCount, so the count follows calls, not distinct files.
        keys.put(path, b.E(url));
        downloadCount++;
        b.getDefault().download(new DownloadFileInfo(url, downloadDir, path + ".apk",
                new DownloadFileInfo.ProgressCallback() {
                    @Override
                    public void onProgress(int percent, long completedSize, long totalSize) {
                    }

                    @Override
                    public void onResponse(DownloadFileInfo info) {
                        // Lowered on every response whatever its status, and clamped so responses
                        // arriving after cancelAll has zeroed the counter cannot push it below 0.
                        downloadCount = Math.max(0, downloadCount - 1);
                        if (DownloadFileInfo.COMPLETED.equals(info.getDownloadStatus())) {
                            ApkInstaller.install(info.getSaveFile(), AppApplication.getInstance());
                        }
                    }
                }));
    }

    /** 取消该文件名(包名)的下载 */
    public void cancel(String path) {
        String key = keys.remove(path);
        if (key != null) {
            b.getDefault().cancel(key);
        }
    }

    public void cancelDownload(IDownload item, LoadingDialog2.OnDeleteListener listener) {
        if (item != null) {
            cancel(item.getIPath());
            ApkInstaller.deleteFile(new File(downloadDir, item.getIPath() + ".apk"));
        }
        if (listener != null) {
            listener.deleteDownload();
        }
    }

    public void cancelAll() {
        b.getDefault().cancelAll();
        keys.clear();
        downloadCount = 0;
    }
}
