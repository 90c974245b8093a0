/*
 * Shared base for news row holders. initView finds the title and info views and tags the root with
 * this holder, loadData fills them, and matchTitle can then colour search hits. Subclasses call
 * initView first in their constructors, and call super.loadData before binding images.
 */
package com.app.micaihu.bean.news;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.adapter.NewsListAdapter;
import com.app.micaihu.api.ArticleFilter;

/** 新闻条目的公共部分: 标题(已读变灰)和类型/评论数 */
public class ViewNewsParent {

    public TextView title;
    public TextView info;

    public void initView(View view) {
        title = view.findViewById(R.id.item_public_title);
        info = view.findViewById(R.id.item_public_info);
        // Tagging the root with this holder lets code get the holder back later through the view's
        // getTag.
        view.setTag(this);
    }

    public void loadData(NewsEntity entity) {
        if (title != null) {
            title.setText(entity.getArticleTitle());
            // An article already read gets a disabled title, which the title's styling can show
            // differently.
            title.setEnabled(!NewsListAdapter.isRead(entity.getArticleId()));
        }
        if (info != null) {
            // A null comment count shows only the type name; "12" appends "  12评".
            String comments = entity.getCommentNum() == null ? "" : "  " + entity.getCommentNum() + "评";
            info.setText(ArticleFilter.getTypeName(entity.getArticleType()) + comments);
        }
    }

    /** 标题里出现的搜索词标红 */
    public void matchTitle(String articleTitle, String searchInfo) {
        if (title == null || articleTitle == null || TextUtils.isEmpty(searchInfo)) {
            return;
        }
        SpannableString text = new SpannableString(articleTitle);
        // Each search starts after the previous match, so hits never overlap: searching "aa" in
        // "aaa" colours only the first two characters.
        int start = articleTitle.indexOf(searchInfo);
        while (start >= 0) {
            text.setSpan(new ForegroundColorSpan(Color.RED), start, start + searchInfo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = articleTitle.indexOf(searchInfo, start + searchInfo.length());
        }
        // This must run after loadData, because loadData sets the plain title again.
        title.setText(text);
    }
}
