/*
 * A read-only record of one ranked video: its id, title, thumbnail array and play count as a
 * string, with any missing value left null.
 */
package com.app.micaihu.bean.news;

/**
 * A video in the video ranking.
 */
public class VideoRankEntity {

    private String articleId;

    public String getArticleId() {
        return articleId;
    }

    private String articleTitle;
    private String[] articleThumb;
    private String clickNum;

    public String getArticleTitle() {
        return articleTitle;
    }

    public String[] getArticleThumb() {
        return articleThumb;
    }

    public String getClickNum() {
        return clickNum;
    }
}
