/*
 * Holder for a three-image news row. The constructor finds three image views and gives each the
 * same width and height. loadData fills them in order from the thumbnail array after the parent
 * has bound the text.
 */
package com.app.micaihu.bean.news;

import android.view.View;

import com.app.micaihu.R;
import com.app.micaihu.custom.view.CustomImageView;
import com.app.utils.common.DensityUtils;
import com.app.utils.common.image.ImageLoader;

/** 三图新闻条目: 前三张缩略图 */
public class ViewNewsThreeImg extends ViewNewsParent {

    public CustomImageView[] images;

    public ViewNewsThreeImg(View view, int width, int height) {
        initView(view);
        images = new CustomImageView[]{
                (CustomImageView) view.findViewById(R.id.item_three_image1),
                (CustomImageView) view.findViewById(R.id.item_three_image2),
                (CustomImageView) view.findViewById(R.id.item_three_image3)};
        for (CustomImageView image : images) {
            DensityUtils.setViewSize(image, width, height);
        }
    }

    @Override
    public void loadData(NewsEntity entity) {
        super.loadData(entity);
        String[] thumbs = entity.getArticleThumb();
        // Slots past the array's length are not loaded, so with two thumbnails the third view
        // keeps its earlier image. Thumbnails beyond the third are ignored.
        for (int i = 0; i < images.length; i++) {
            if (thumbs != null && i < thumbs.length) {
                ImageLoader.getInstance().loadImage(images[i], thumbs[i]);
            }
        }
    }
}
