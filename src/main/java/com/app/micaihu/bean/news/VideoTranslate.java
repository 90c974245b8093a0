package com.app.micaihu.bean.news;

/**
 * An entry of the revised video list (video/revisionVideo), shown by VideoListAdapter.
 */
public class VideoTranslate {

    private String articleId;
    private String articleTitle;
    private String[] articleThumb;
    private String clickNum;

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
}
