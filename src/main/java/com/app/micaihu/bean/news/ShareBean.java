package com.app.micaihu.bean.news;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * What a share needs: the link, title, summary and image of an article (or of an army page).
 */
public class ShareBean implements Serializable {

    private String articleId;
    private String shareUrl;
    private String shareTitle;
    private String shareSummary;
    private String shareImg;

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    /** The share title, or defaultTitle when the server sent none. */
    public String getShareTitle(String defaultTitle) {
        return TextUtils.isEmpty(shareTitle) ? defaultTitle : shareTitle;
    }

    public String getShareSummary() {
        return shareSummary;
    }

    public String getShareImg() {
        return shareImg;
    }
}
