/*
 * Lists comment activity, each row giving the author and the comment text. On the user's own page
 * the author reads "我" instead of the stored nickname.
 */
package com.app.micaihu.view.user.userinfo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.base.BaseListAdapter;
import com.app.micaihu.bean.comment.MyComment;

import java.util.List;

/**
 * 评论动态列表: 谁 (自己的页面写 "我") 和评论内容
 */
public class CommentListAdapter extends BaseListAdapter<MyComment> {
    /**
     * Fixed at construction; true makes every row show "我" whatever nickname the comment carries.
     */
    private final boolean isSelf;

    public CommentListAdapter(List<MyComment> items, Context context, boolean isSelf) {
        super(items, context);
        this.isSelf = isSelf;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_my_comment, parent, false);
        }
        MyComment comment = (MyComment) getItem(position);
        ((TextView) convertView.findViewById(R.id.tvNickName)).setText(isSelf ? "我" : comment.getNickName());
        ((TextView) convertView.findViewById(R.id.tvContent)).setText(comment.getContent());
        return convertView;
    }
}
