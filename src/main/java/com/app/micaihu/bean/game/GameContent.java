package com.app.micaihu.bean.game;

/**
 * A game in a category list.
 */
public class GameContent {

    private String articleId;
    private String articleTitle;
    private String appIcon;
    private String slogan;
    private String appSize;

    public String getArticleId() {
        return articleId;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public String getSlogan() {
        return slogan;
    }

    public String getAppSize() {
        return appSize;
    }
}
