/*
 * Records each promoted package's download URL in a static, insertion-ordered map and hands the
 * download to DownAndUploadManager, saved under the package name. resumeDownloads later walks that
 * map under the same lock. It restarts any entry whose .apk is not yet in the download directory
 * and whose download is not reported as DOWNLOADING.
 */
package com.app.micaihu.utils;

import android.app.Activity;

import com.app.micaihu.custom.components.downandupload.DownAndUploadManager;
import com.app.okhttplib.bean.DownloadFileInfo;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 静默下载推广的安装包(文件名取包名), 交给 DownAndUploadManager; 没下完的在网络恢复时 resumeDownloads 续上
 */
public class MutileThreadDownload {

    /** 包名 -> 下载地址 */
    private static final Map<String, String> started = new LinkedHashMap<>();

    public MutileThreadDownload(Activity activity) {
    }

    public void startDownload(String url, String title, String packageName, String icon, String promoteUrl, String style) {
        synchronized (started) {
            // A repeated package name replaces its URL but keeps its original place in the map's
            // iteration order.
            started.put(packageName, url);
        }
        DownAndUploadManager.getInstance().startDownload(url, packageName, null, null);
    }

    public static void resumeDownloads() {
        synchronized (started) {
            for (Map.Entry<String, String> e : started.entrySet()) {
                if (new File(DownAndUploadManager.downloadDir, e.getKey() + ".apk").isFile()) {
                    continue;
                }
                DownloadFileInfo info = DownAndUploadManager.getInstance().getDownloadInfo(h.d.d.b.E(e.getValue()));
                // A null info counts as not downloading, so that entry is started again as well.
                if (info == null || !"DOWNLOADING".equals(info.getDownloadStatus())) {
                    DownAndUploadManager.getInstance().startDownload(e.getValue(), e.getKey(), null, null);
                }
            }
        }
    }
}
