/*
 * Builds the recommendation grid from a list and an optional next-article id. Every open, from a
 * grid cell or from the next button, goes through openGallery. openGallery starts
 * ImageShowActivity with the article id as a String extra, which makes that screen take its
 * gallery-fetch branch.
 */
package com.app.micaihu.view.newsdetail.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.app.micaihu.R;
import com.app.micaihu.bean.news.RecommendGalleryEntity;
import com.app.micaihu.view.newsdetail.ImageShowActivity;
import com.app.micaihu.view.newsdetail.adapter.RecommendGalleryAdapter;

import java.util.List;

/**
 * 图集最后一页: 推荐的图集, 点击打开; 有下一图集时可直接打开下一图集
 */
public class RecommendGalleryView extends LinearLayout {

    public RecommendGalleryView(Context context, List<RecommendGalleryEntity> recommendList, String nextArticleId) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_recommend_gallery, this, true);
        GridView grid = findViewById(R.id.aboutImageGridView);
        grid.setAdapter(new RecommendGalleryAdapter(recommendList, context));
        grid.setOnItemClickListener((parent, view, position, id) -> {
            // The entity is read from the cell's tag, stored under the grid's id, rather than
            // looked up by position. A cell without such a tag does nothing.
            Object entity = view.getTag(R.id.aboutImageGridView);
            if (entity instanceof RecommendGalleryEntity) {
                openGallery(((RecommendGalleryEntity) entity).getArticleId());
            }
        });
        View next = findViewById(R.id.tv_next_gallery);
        // With no next id, the button is removed from the layout and never gets a listener.
        if (TextUtils.isEmpty(nextArticleId)) {
            next.setVisibility(GONE);
        } else {
            next.setOnClickListener(v -> openGallery(nextArticleId));
        }
    }

    private void openGallery(String articleId) {
        Intent intent = new Intent(getContext(), ImageShowActivity.class);
        intent.putExtra("parameter1", articleId);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK. An Activity context keeps the launch in the current task.
        if (!(getContext() instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        getContext().startActivity(intent);
    }
}
