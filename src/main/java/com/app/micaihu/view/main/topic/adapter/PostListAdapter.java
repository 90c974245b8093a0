/*
 * ListView adapter for posts; a row whose Ctype is "100" is drawn as a divider instead of a post.
 * Each post row stores its item as a view tag and uses the adapter itself as click listener.
 * onClick records that item in openedItem and opens PostDetailActivity, and updateCounts later
 * applies the detail screen's result to that same item. openedItem is therefore the state that
 * links a click to the following updateCounts call.
 */
package com.app.micaihu.view.main.topic.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.api.Config;
import com.app.micaihu.base.BaseListAdapter;
import com.app.micaihu.bean.topic.PostItemBean;
import com.app.micaihu.view.main.topic.PostDetailActivity;

import java.util.List;

/**
 * 帖子列表：作者、内容；Ctype 为 "100" 的是新旧数据的分割行。点击帖子打开详情（请求码 10001）
 */
public class PostListAdapter extends BaseListAdapter<PostItemBean> implements View.OnClickListener {

    private final boolean isNewPost;
    private final String indexType;
    /** 最近打开详情的帖子 */
    private PostItemBean openedItem;

    public PostListAdapter(List<PostItemBean> items, Context context, boolean isNewPost, String indexType) {
        super(items, context);
        this.isNewPost = isNewPost;
        this.indexType = indexType;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_post_list, parent, false);
        }
        PostItemBean item = (PostItemBean) getItem(position);
        TextView name = convertView.findViewById(R.id.tv_name);
        TextView content = convertView.findViewById(R.id.tv_content);
        TextView count = convertView.findViewById(R.id.tv_count);
        // The divider row hides the author and count and removes the click listener, because a
        // recycled view may still carry a post row's listener and tag.
        if (TextUtils.equals(item.getCtype(), "100")) {
            name.setVisibility(View.GONE);
            count.setVisibility(View.GONE);
            content.setText(R.string.topic_new_divider);
            convertView.setOnClickListener(null);
            convertView.setClickable(false);
        } else {
            name.setVisibility(View.VISIBLE);
            name.setText(item.getNickName());
            content.setText(item.getContent());
            count.setVisibility(View.VISIBLE);
            // The count line is built from the post_counts format string with the praise count and
            // reply count strings.
            count.setText(context.getString(R.string.post_counts, item.getPraiseNum(), item.getReplyNum()));
            // The item is stored under the tv_content id as key, and onClick reads it back with
            // that same key.
            convertView.setTag(R.id.tv_content, item);
            convertView.setOnClickListener(this);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        openedItem = (PostItemBean) v.getTag(R.id.tv_content);
        Intent intent = new Intent(context, PostDetailActivity.class);
        intent.putExtra("parameter1", openedItem.getICommentId());
        // indexType "2" sends "精华" as the source; any other value, null included, sends "推荐".
        intent.putExtra(Config.Extra.FROM, TextUtils.equals(indexType, "2") ? "精华" : "推荐");
        // Only an Activity context can receive the 10001 result; any other context starts the
        // detail as a new task, and no result comes back.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 10001);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 详情页返回后：帖子被删则移出列表，否则记下详情页的赞数、评论数
     */
    public void updateCounts(int zanNum, int commentNum, boolean isDelete) {
        if (isDelete && openedItem != null) {
            // Removal matches by equals against the list. openedItem is then cleared, so a second
            // call cannot remove another row.
            items.remove(openedItem);
            openedItem = null;
        } else if (openedItem != null) {
            // The counts are stored as strings; for example, zanNum 12 and commentNum 3 become
            // "12" and "3".
            openedItem.setPraiseNum(String.valueOf(zanNum));
            openedItem.setReplyNum(String.valueOf(commentNum));
        }
        // The list is redrawn in every case, even when no post was opened.
        notifyDataSetChanged();
    }
}
