package com.app.micaihu.bean.news;

import java.io.Serializable;

/**
 * 分享内容
 */
public class ShareBean implements Serializable {

    private String shareUrl;
    private String shareTitle;
    private String shareSummary;
    private String shareImg;

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareSummary() {
        return shareSummary;
    }

    public String getShareImg() {
        return shareImg;
    }
}
