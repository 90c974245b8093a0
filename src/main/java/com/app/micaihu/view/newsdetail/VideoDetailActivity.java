/*
 * Reuses the whole article screen and overrides only the media hook. The hook plays the article's
 * video in the layout's VideoView with a MediaController attached, and playback is stopped in
 * onDestroy.
 */
package com.app.micaihu.view.newsdetail;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.app.micaihu.R;
import com.app.micaihu.bean.news.NewsEntity;

/**
 * 视频详情: parameter1 为文章 id; 与文章详情相同 (简介, 评论, 阅读历史), 正文上方播放视频.
 */
public class VideoDetailActivity extends NewsDetailActivity {

    @Override
    protected void showMedia(NewsEntity article) {
        // Falls back to getVideoCurl when getVideoUrl is empty. If both are empty, the hook
        // returns and the VideoView is left as the layout set it.
        String url = TextUtils.isEmpty(article.getVideoUrl()) ? article.getVideoCurl() : article.getVideoUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        VideoView videoView = findViewById(R.id.videoView);
        videoView.setVisibility(View.VISIBLE);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
    }

    @Override
    protected void onDestroy() {
        ((VideoView) findViewById(R.id.videoView)).stopPlayback();
        super.onDestroy();
    }
}
