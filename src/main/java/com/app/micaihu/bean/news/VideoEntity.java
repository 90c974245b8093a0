/*
 * A read-only record of one recommended video whose counts stay strings; anything unset is null.
 */
package com.app.micaihu.bean.news;

/**
 * A recommended video at the top of the news list.
 */
public class VideoEntity {

    private String articleId;
    private String articleTitle;
    /**
     * May be null or empty, so callers must check its length before taking the first image.
     */
    private String[] articleThumb;
    private String clickNum;
    private String commentNum;

    public String getArticleId() {
        return articleId;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public String[] getArticleThumb() {
        return articleThumb;
    }

    public String getClickNum() {
        return clickNum;
    }

    public String getCommentNum() {
        return commentNum;
    }
}
