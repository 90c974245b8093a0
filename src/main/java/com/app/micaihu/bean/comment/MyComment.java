package com.app.micaihu.bean.comment;

/**
 * A comment of the user's own, shown on the homepage with the article it belongs to.
 */
public class MyComment extends BaseComment {

    private String articleType;

    public String getArticleType() {
        return articleType;
    }
}
