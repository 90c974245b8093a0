/*
 * A read-only record of one editor-recommended article: its id, type, title, description, a single
 * thumbnail URL and a time, all strings. Nothing here sets the fields, so any value missing from
 * the source stays null.
 */
package com.app.micaihu.bean.message;

/**
 * An article the editors recommend, shown in the message centre.
 */
public class NewEditorRmdBean {

    private String articleId;
    private String articleType;
    private String articleTitle;
    private String articleDesc;
    private String articleThumb;
    private String time;

    public String getArticleId() {
        return articleId;
    }

    public String getArticleType() {
        return articleType;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public String getArticleDesc() {
        return articleDesc;
    }

    public String getArticleThumb() {
        return articleThumb;
    }

    public String getTime() {
        return time;
    }
}
