package com.app.micaihu.bean.comment;

/**
 * A comment on an article or game. A row that carries only commentTypeName is a section header;
 * an empty name marks the divider after the hot comments.
 */
public class NewsComment extends BaseComment {

    private String commentTypeName;

    public String getCommentTypeName() {
        return commentTypeName;
    }

    public void setCommentTypeName(String commentTypeName) {
        this.commentTypeName = commentTypeName;
    }
}
