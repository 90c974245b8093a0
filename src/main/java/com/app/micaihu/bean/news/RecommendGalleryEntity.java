/*
 * A read-only record of one recommended gallery; unlike list entries, its thumbnail is a single
 * string rather than an array.
 */
package com.app.micaihu.bean.news;

/**
 * A gallery recommended after the last picture.
 */
public class RecommendGalleryEntity {

    private String articleId;
    private String articleTitle;
    private String articleThumb;

    public String getArticleId() {
        return articleId;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public String getArticleThumb() {
        return articleThumb;
    }
}
