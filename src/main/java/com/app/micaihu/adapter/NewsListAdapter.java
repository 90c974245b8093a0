/*
 * Builds news rows for a list view. It keeps read article ids in a static set, so every instance,
 * including subclass instances, sees the same read state for the life of the process. markRead
 * adds an id, isRead checks one, and getItemView disables the titles of read articles.
 */
package com.app.micaihu.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.api.ArticleFilter;
import com.app.micaihu.base.BaseListAdapter;
import com.app.micaihu.bean.news.NewsEntity;
import com.app.micaihu.utils.GlideImageLoader;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 新闻列表: 标题(已读变灰), 首张缩略图, 类型和评论数
 */
public class NewsListAdapter extends BaseListAdapter<NewsEntity> {
    /** 已读文章 id, 进程内共用 */
    protected static final Set<String> readIds = new HashSet<>();

    public NewsListAdapter(List<NewsEntity> items, Activity activity) {
        super(items, activity);
    }

    public static void markRead(String articleId) {
        // A null id is ignored, and isRead answers false for null.
        if (articleId != null) {
            readIds.add(articleId);
        }
    }

    public static boolean isRead(String articleId) {
        return articleId != null && readIds.contains(articleId);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if its id marks it as a news row; any other view is
        // replaced by a fresh inflate.
        if (convertView == null || convertView.getId() != R.id.item_news_row) {
            convertView = inflater.inflate(R.layout.news_list_item, parent, false);
        }
        NewsEntity entity = (NewsEntity) getItem(position);
        TextView title = convertView.findViewById(R.id.item_public_title);
        title.setText(entity.getArticleTitle());
        // Read state is shown through the enabled flag, not through a color set in code.
        title.setEnabled(!isRead(entity.getArticleId()));
        TextView info = convertView.findViewById(R.id.item_public_info);
        // A null count leaves only the type name; a count of 12 appends "  12评".
        String comments = entity.getCommentNum() == null ? "" : "  " + entity.getCommentNum() + "评";
        info.setText(ArticleFilter.getTypeName(entity.getArticleType()) + comments);
        ImageView thumb = convertView.findViewById(R.id.item_public_thumb);
        String[] thumbs = entity.getArticleThumb();
        // Without thumbnails the image is hidden, so a recycled row does not keep an old picture.
        if (thumbs != null && thumbs.length > 0) {
            thumb.setVisibility(View.VISIBLE);
            GlideImageLoader.loadImage(thumbs[0], thumb);
        } else {
            thumb.setVisibility(View.GONE);
        }
        return convertView;
    }
}
