package com.app.micaihu.bean.comment;

/**
 * A comment in a comment list. A row that carries only commentTitle is a section header.
 */
public class NormalComment extends BaseComment {

    private String commentTitle;

    public String getCommentTitle() {
        return commentTitle;
    }

    public void setCommentTitle(String commentTitle) {
        this.commentTitle = commentTitle;
    }
}
