package com.app.micaihu.bean.comment;

/**
 * A reply under a comment.
 */
public class ChildComment extends BaseComment {
}
