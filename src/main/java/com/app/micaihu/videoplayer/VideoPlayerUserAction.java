package com.app.micaihu.videoplayer;

/**
 * 播放器的用户操作回调(点击播放、封面点击、播放完成等)
 */
public interface VideoPlayerUserAction {

    /** 点击播放按钮开始播放 */
    int ON_CLICK_START_ICON = 0;
    /** 出错后点击重试 */
    int ON_CLICK_START_ERROR = 1;
    /** 点击暂停 */
    int ON_CLICK_PAUSE = 3;
    /** 暂停后点击继续 */
    int ON_CLICK_RESUME = 4;
    /** 播放完成 */
    int ON_AUTO_COMPLETE = 6;
    /** 点击封面开始播放 */
    int ON_CLICK_START_THUMB = 101;

    /**
     * @param type    上面的事件类型
     * @param url     视频地址
     * @param screen  setUp 时给的屏幕类型
     * @param objects 视频标题, 以及绑定的新闻(有的话)
     */
    void onEvent(int type, String url, int screen, Object... objects);
}
