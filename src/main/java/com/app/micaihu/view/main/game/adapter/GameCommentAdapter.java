/*
 * ListView adapter with two row layouts: a row whose commentTypeName is non-null becomes a section
 * header that shows that name, and any other row shows the commenter's nickname and content.
 * Headers and comments share one list, so the caller places headers between the groups. hotCount
 * is a public field that this class never reads.
 */
package com.app.micaihu.view.main.game.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.base.BaseListAdapter;
import com.app.micaihu.bean.comment.NewsComment;

import java.util.List;

/**
 * 游戏评论列表: 带 commentTypeName 的行是分组标题 (热门评论/最新评论), 其余是评论
 */
public class GameCommentAdapter extends BaseListAdapter<NewsComment> {

    private static final int TYPE_COMMENT = 0;
    private static final int TYPE_TITLE = 1;

    /** 列表前部热门评论的条数 */
    public int hotCount;

    public GameCommentAdapter(List<NewsComment> items, Activity activity) {
        super(items, activity);
    }

    /**
     * Only redraws from the current list; the caller changes items first.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of type constants, because ListView keeps one recycle pool per
        // type and passes back a convertView of the matching type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Only null counts as a comment, so an empty commentTypeName still makes a header row.
        return items.get(position).getCommentTypeName() != null ? TYPE_TITLE : TYPE_COMMENT;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        NewsComment comment = items.get(position);
        // Each branch inflates its own layout only when convertView is null. A recycled view of
        // this type already has the right layout, so only the texts are reset.
        if (getItemViewType(position) == TYPE_TITLE) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_game_comment_title, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.tv_title)).setText(comment.getCommentTypeName());
            return convertView;
        }
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_game_comment, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_nickname)).setText(comment.getNickName());
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(comment.getContent());
        return convertView;
    }
}
