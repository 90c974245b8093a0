/*
 * Holder for a big-image news row. It binds the title and info through ViewNewsParent and loads
 * the first thumbnail into one large image view.
 */
package com.app.micaihu.bean.news;

import android.view.View;

import com.app.micaihu.R;
import com.app.micaihu.custom.view.CustomImageView;
import com.app.utils.common.image.ImageLoader;

/** 大图新闻条目 */
public class ViewNewsBigImg extends ViewNewsParent {

    public CustomImageView bigImg;

    public ViewNewsBigImg(View view) {
        initView(view);
        bigImg = view.findViewById(R.id.item_big_image);
    }

    @Override
    public void loadData(NewsEntity entity) {
        super.loadData(entity);
        String[] thumbs = entity.getArticleThumb();
        // With no thumbnails nothing is loaded, so the view keeps its previous image.
        if (thumbs != null && thumbs.length > 0) {
            ImageLoader.getInstance().loadImage(bigImg, thumbs[0]);
        }
    }
}
