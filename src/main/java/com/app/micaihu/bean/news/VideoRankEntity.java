package com.app.micaihu.bean.news;

/**
 * A video in the video ranking.
 */
public class VideoRankEntity {

    private String articleId;

    public String getArticleId() {
        return articleId;
    }
}
