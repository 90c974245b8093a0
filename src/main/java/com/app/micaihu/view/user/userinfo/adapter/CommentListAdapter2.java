/*
 * Topic activity list that reuses CommentListAdapter's rows and author rule unchanged.
 */
package com.app.micaihu.view.user.userinfo.adapter;

import android.content.Context;

import com.app.micaihu.bean.comment.MyComment;

import java.util.List;

/**
 * 话题动态列表, 行同 CommentListAdapter
 */
public class CommentListAdapter2 extends CommentListAdapter {

    public CommentListAdapter2(List<MyComment> items, Context context, boolean isSelf) {
        super(items, context, isSelf);
    }
}
