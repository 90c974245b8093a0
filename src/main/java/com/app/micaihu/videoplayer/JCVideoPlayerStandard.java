/*
 * A list video cell built in code: a thumbnail, an optional title and a play icon stacked in a
 * black FrameLayout, with a VideoView added beneath them only while playing. setUp stores the URL
 * and loads the cover, and a click on the icon or the thumbnail runs start. Completion, an error,
 * or another player taking over calls release, which removes the VideoView and restores the cover.
 * VideoPlayerCallbacks.setCurrent makes a newly started player release the previous one, and a
 * posted runnable reports the position once per second while playing.
 */
package com.app.micaihu.videoplayer;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.app.micaihu.bean.news.NewsEntity;
import com.bumptech.glide.Glide;

/**
 * 列表里的视频播放器: 封面、标题和播放按钮, 点击后在原位用 VideoView 播放.
 * 同一时间只有一个在播放(通过 VideoPlayerCallbacks.setCurrent 登记).
 */
public class JCVideoPlayerStandard extends FrameLayout implements VideoPlayerCallbacks.Player {

    private final ImageView thumbView;
    private final TextView titleView;
    private final ImageView startView;
    /**
     * Non-null only between start and release; progressTask and release both check it.
     */
    private VideoView videoView;

    private int widthRatio;
    private int heightRatio;
    private String url;
    private String title;
    private int screen;
    private boolean showTitle;
    private boolean playing;
    private NewsEntity news;
    private String urlStatus;
    private VideoPlayerUserAction userAction;
    private VideoPlayerCallbacks.VideoListener videoListener;

    /** 播放中每秒报一次进度(秒) */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // Ends the loop once release has cleared playing or the VideoView; release also
            // removes any pending post.
            if (!playing || videoView == null) {
                return;
            }
            if (videoListener != null) {
                // getCurrentPosition is in milliseconds, so 65400 ms is reported as 65.
                videoListener.onProgress(videoView.getCurrentPosition() / 1000);
            }
            postDelayed(this, 1000);
        }
    };

    public JCVideoPlayerStandard(Context context) {
        this(context, null);
    }

    public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        thumbView = new ImageView(context);
        thumbView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumbView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setPadding(24, 16, 24, 16);
        titleView.setMaxLines(2);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        startView = new ImageView(context);
        startView.setImageResource(android.R.drawable.ic_media_play);
        addView(startView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        startView.setOnClickListener(v -> start(VideoPlayerUserAction.ON_CLICK_START_ICON));
        thumbView.setOnClickListener(v -> start(VideoPlayerUserAction.ON_CLICK_START_THUMB));
        // The title starts hidden; setShowTitle and setUp decide later whether it shows.
        titleView.setVisibility(GONE);
    }

    /** 宽高比, 如 2:1; 两者都大于 0 时高度按宽度算 */
    public void setWidthRatio(int widthRatio) {
        this.widthRatio = widthRatio;
    }

    public void setHeightRatio(int heightRatio) {
        this.heightRatio = heightRatio;
    }

    public void setJcUserAction(VideoPlayerUserAction userAction) {
        this.userAction = userAction;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
        // The title appears only if it is enabled and the current title is non-empty, so calling
        // this before setUp keeps it hidden.
        titleView.setVisibility(showTitle && !TextUtils.isEmpty(title) ? VISIBLE : GONE);
    }

    public void setOnVideoListener(VideoPlayerCallbacks.VideoListener videoListener) {
        this.videoListener = videoListener;
    }

    /**
     * 设置视频; 地址变了(列表复用)时先停掉原来的播放
     */
    public boolean setUp(String url, int screen, String title, String thumb) {
        // Setting the same URL again leaves the current playback running and only refreshes the
        // title and cover.
        if (playing && !TextUtils.equals(url, this.url)) {
            release();
        }
        this.url = url;
        this.screen = screen;
        this.title = title;
        titleView.setText(title);
        setShowTitle(showTitle);
        if (TextUtils.isEmpty(thumb)) {
            thumbView.setImageDrawable(null);
        } else {
            Glide.with(this).load(thumb).into(thumbView);
        }
        return true;
    }

    /** 绑定视频所属的新闻, 在用户操作回调里一并带出 */
    public void setNewsInfo(NewsEntity news, String urlStatus) {
        this.news = news;
        this.urlStatus = urlStatus;
    }

    public void bindNews(NewsEntity news, String urlStatus) {
        setNewsInfo(news, urlStatus);
    }

    public boolean isPlaying() {
        return playing;
    }

    private void start(int action) {
        // Ignores clicks without a URL or while already playing, so a double tap does not create a
        // second VideoView.
        if (TextUtils.isEmpty(url) || playing) {
            return;
        }
        // Registered before anything else, so any other player that is playing is released first.
        VideoPlayerCallbacks.setCurrent(this);
        playing = true;
        if (videoListener != null) {
            videoListener.onPlayClick();
        }
        if (userAction != null) {
            userAction.onEvent(action, url, screen, title, news);
        }
        videoView = new VideoView(getContext());
        // Index 0 puts the VideoView under the cover views, which are hidden next.
        addView(videoView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        thumbView.setVisibility(GONE);
        startView.setVisibility(GONE);
        titleView.setVisibility(GONE);
        videoView.setOnCompletionListener(mp -> {
            if (userAction != null) {
                userAction.onEvent(VideoPlayerUserAction.ON_AUTO_COMPLETE, url, screen, title, news);
            }
            release();
        });
        videoView.setOnErrorListener((MediaPlayer mp, int what, int extra) -> {
            release();
            // Returning true marks the error as handled, so VideoView shows no error dialog and no
            // completion callback follows.
            return true;
        });
        videoView.setVideoPath(url);
        videoView.start();
        // The first progress report comes one second after start.
        postDelayed(progressTask, 1000);
    }

    /** 停止播放, 回到封面 */
    @Override
    public void release() {
        removeCallbacks(progressTask);
        if (videoView != null) {
            videoView.stopPlayback();
            removeView(videoView);
            videoView = null;
        }
        playing = false;
        thumbView.setVisibility(VISIBLE);
        startView.setVisibility(VISIBLE);
        // Recomputes title visibility from showTitle and the current title.
        setShowTitle(showTitle);
    }

    /** 列表播放器没有全屏 */
    @Override
    public boolean exitFullScreen() {
        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (playing) {
            // Leaving the window while playing goes through VideoPlayerCallbacks, which releases
            // the registered current player and clears it.
            VideoPlayerCallbacks.releaseAllVideos();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (widthRatio > 0 && heightRatio > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Height follows width: with a 2:1 ratio and a 720 px width, the height is fixed at
            // 360 px.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(width * heightRatio / widthRatio, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
