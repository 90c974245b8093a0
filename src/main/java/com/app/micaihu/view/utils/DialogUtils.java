/*
 * Picks which game-download dialog to show after the startup popup, and pauses or resumes game
 * downloads as the network changes. Every method rereads the game_download table through loadGames
 * and checks files in the download folder, so state lives on disk plus the static pausedByNet set,
 * which getNetChangeCount fills and continueDownload empties. A game counts as unfinished when its
 * apk is missing, it is not installed and not downloading, and it has either a ".tmp" file or a
 * pause from a network switch.
 */
package com.app.micaihu.view.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.app.micaihu.app.AppApplication;
import com.app.micaihu.bean.game.GameDownloadEntity;
import com.app.micaihu.cache.CacheStore;
import com.app.micaihu.custom.components.downandupload.DownAndUploadManager;
import com.app.micaihu.view.main.dialog.UnDownLoadGameDialogFragment;
import com.app.micaihu.view.main.dialog.UnInstallGameDialogFragment;
import com.app.okhttplib.bean.DownloadFileInfo;
import com.blankj.utilcode.util.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import h.d.d.b;

/**
 * 启动弹窗之后的弹窗队列 (未下完 / 未安装的游戏), 以及游戏下载随网络变化的暂停与继续
 */
public class DialogUtils {

    /** 切到移动网络时暂停的下载 (文件名) */
    private static final Set<String> pausedByNet = new LinkedHashSet<>();

    /** 当天的启动弹窗已显示过: 直接显示等待中的弹窗 */
    public static void showPendingDialog(FragmentManager fm) {
        // Runs the same queue as showNextDialog.
        showNextDialog(fm);
    }

    /** 前一个弹窗关闭后: 有未下完的游戏时提示继续下载, 否则提示安装第一个已下载未安装的游戏 */
    public static void showNextDialog(FragmentManager fm) {
        // Unfinished downloads come first: one resume prompt covers all of them. For example, with
        // game A holding a ".tmp" file and game B downloaded but not installed, only the resume
        // dialog appears.
        List<GameDownloadEntity> games = loadGames();
        for (GameDownloadEntity game : games) {
            if (isUnfinished(game)) {
                UnDownLoadGameDialogFragment.newInstance().showDialog(fm);
                return;
            }
        }
        for (GameDownloadEntity game : games) {
            // The first match in table order wins; each call shows at most one dialog, and none
            // when nothing matches.
            if (apkFile(game).isFile() && !AppUtils.isAppInstalled(game.getIPackageName())) {
                UnInstallGameDialogFragment.newInstance(game).showDialog(fm);
                return;
            }
        }
    }

    /** 继续所有未下完的游戏下载 */
    public static void continueDownload() {
        for (GameDownloadEntity game : loadGames()) {
            if (isUnfinished(game)) {
                // Restarts each download from its stored url into its stored path.
                DownAndUploadManager.getInstance().startDownload(game.getIUrl(), game.getIPath(), null, null);
            }
        }
        // Cleared after the loop because isUnfinished reads the set; clearing first would skip
        // games paused by a network switch that left no ".tmp" file.
        pausedByNet.clear();
    }

    /** 连上 WiFi: 暂停或未下完的下载自动继续 */
    public static void onWifiAvailable() {
        continueDownload();
    }

    /** 切到移动网络: 暂停正在进行的游戏下载, 返回已暂停的个数 */
    public static int getNetChangeCount() {
        for (GameDownloadEntity game : loadGames()) {
            if (isDownloading(game)) {
                DownAndUploadManager.getInstance().cancel(game.getIPath());
                // The path is recorded so isUnfinished still treats the game as unfinished after
                // the cancel.
                pausedByNet.add(game.getIPath());
            }
        }
        // Counts every entry still in the set, including ones from earlier calls that
        // continueDownload has not yet cleared.
        return pausedByNet.size();
    }

    /** 有下载进行中时显示红点 */
    public static void updateDot(View dot) {
        dot.setVisibility(DownAndUploadManager.downloadCount > 0 ? View.VISIBLE : View.GONE);
    }

    public static NotificationManager getNotificationManager() {
        return (NotificationManager) AppApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** 未装、apk 未下完、留有下载片段或被网络暂停, 且不在下载中 */
    private static boolean isUnfinished(GameDownloadEntity game) {
        File apk = apkFile(game);
        return !apk.isFile()
                && (new File(apk.getPath() + ".tmp").isFile() || pausedByNet.contains(game.getIPath()))
                && !AppUtils.isAppInstalled(game.getIPackageName())
                && !isDownloading(game);
    }

    private static boolean isDownloading(GameDownloadEntity game) {
        // Download info is looked up by a key derived from the url, not from the path.
        DownloadFileInfo info = DownAndUploadManager.getInstance().getDownloadInfo(b.E(game.getIUrl()));
        return info != null && DownloadFileInfo.DOWNLOADING.equals(info.getDownloadStatus());
    }

    private static File apkFile(GameDownloadEntity game) {
        // The file name is the stored path plus ".apk"; isUnfinished looks for this name plus
        // ".tmp".
        return new File(DownAndUploadManager.downloadDir, game.getIPath() + ".apk");
    }

    /** game_download 表中的记录 (列名同 GameDownloadActivity 的读取) */
    private static List<GameDownloadEntity> loadGames() {
        List<GameDownloadEntity> games = new ArrayList<>();
        // Each row becomes a new entity. Values are cast to String, so a column holding another
        // type would throw ClassCastException.
        for (Map<String, Object> row : CacheStore.getInstance().query(null, null, null, "game_download", null)) {
            GameDownloadEntity game = new GameDownloadEntity();
            game.setId((String) row.get("_id"));
            game.setName((String) row.get("name"));
            game.setApp_url((String) row.get("url"));
            game.setDescribe((String) row.get("desc"));
            game.setLogo((String) row.get("logo"));
            game.setPackageName((String) row.get("packname"));
            game.setPath((String) row.get("path"));
            game.setAppSize((String) row.get("size"));
            games.add(game);
        }
        return games;
    }
}
