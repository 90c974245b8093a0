/*
 * Holder for a small-image news row. The constructor sizes the image view once to the given width
 * and height. loadData puts the first thumbnail into it after the parent has bound the title and
 * info.
 */
package com.app.micaihu.bean.news;

import android.view.View;

import com.app.micaihu.R;
import com.app.micaihu.custom.view.CustomImageView;
import com.app.utils.common.DensityUtils;
import com.app.utils.common.image.ImageLoader;

/** 小图新闻条目: 首张缩略图 */
public class ViewNewsSmallImg extends ViewNewsParent {

    public CustomImageView smallImg;

    public ViewNewsSmallImg(View view, int width, int height) {
        initView(view);
        smallImg = view.findViewById(R.id.item_small_image);
        // The size is fixed at creation, so a reused holder keeps these dimensions.
        DensityUtils.setViewSize(smallImg, width, height);
    }

    @Override
    public void loadData(NewsEntity entity) {
        super.loadData(entity);
        String[] thumbs = entity.getArticleThumb();
        if (thumbs != null && thumbs.length > 0) {
            ImageLoader.getInstance().loadImage(smallImg, thumbs[0]);
        }
    }
}
