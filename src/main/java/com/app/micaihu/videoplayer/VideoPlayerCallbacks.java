/*
 * Keeps one static current Player for the whole app. setCurrent releases a different previous
 * player before replacing it, and releaseAllVideos releases and forgets it and clears the playback
 * lock. backPress asks the current player to leave full screen, and stopPlayback and
 * handleBackPressed only forward to those methods.
 */
package com.app.micaihu.videoplayer;

import android.app.Application;

/**
 * 列表与详情里视频播放器的公共入口: 同一时间只有一个在播放的播放器(current), 离开页面时释放,
 * 全屏时返回键先退出全屏.
 */
public class VideoPlayerCallbacks {

    /** 屏幕是否横放 */
    public static boolean isLandscape;
    /** 播放中锁定, 列表滑动时不切换 */
    public static boolean isPlaybackLocked;

    private static Player current;

    /** 播放器的进度与点击回调 */
    public interface VideoListener {
        void onPlayClick();

        void onProgress(int position);
    }

    /** 在播放的播放器 */
    public interface Player {
        void release();

        /** 全屏时退出全屏并返回 true */
        boolean exitFullScreen();
    }

    /** 启动时清掉上次留下的播放状态 */
    public static void init(Application app, String key) {
        current = null;
        isPlaybackLocked = false;
    }

    /** 开始播放: 之前在播的先释放 */
    public static void setCurrent(Player player) {
        // Setting the same player again does not release it.
        if (current != null && current != player) {
            current.release();
        }
        current = player;
    }

    public static void releaseAllVideos() {
        if (current != null) {
            current.release();
            current = null;
        }
        isPlaybackLocked = false;
    }

    public static void stopPlayback() {
        releaseAllVideos();
    }

    public static boolean backPress() {
        // With no current player this returns false, leaving the back press to the caller.
        return current != null && current.exitFullScreen();
    }

    public static boolean handleBackPressed() {
        return backPress();
    }
}
