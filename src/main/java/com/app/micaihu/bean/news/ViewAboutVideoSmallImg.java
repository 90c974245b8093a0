/*
 * Binds a related-video row in three steps: the parent sets the title and info line, the info line
 * is then overwritten with a play count, and the first thumbnail goes into the small image view.
 */
package com.app.micaihu.bean.news;

import android.view.View;

import com.app.micaihu.R;
import com.app.micaihu.custom.view.CustomImageView;
import com.app.utils.common.image.ImageLoader;

/** 相关视频条目: 小图加视频标识, 标题和播放数 */
public class ViewAboutVideoSmallImg extends ViewNewsParent {

    public CustomImageView smallImg;

    public ViewAboutVideoSmallImg(View view) {
        initView(view);
        smallImg = view.findViewById(R.id.item_small_image);
    }

    @Override
    public void loadData(NewsEntity entity) {
        super.loadData(entity);
        // This replaces the type and comment text the parent just set; for example, clickNum "120"
        // shows as 120次播放, and a null count leaves the line empty.
        if (info != null) {
            info.setText(entity.getClickNum() == null ? "" : entity.getClickNum() + "次播放");
        }
        String[] thumbs = entity.getArticleThumb();
        // Only the first thumbnail is used. With none, the image view keeps whatever it last
        // showed.
        if (thumbs != null && thumbs.length > 0) {
            ImageLoader.getInstance().loadImage(smallImg, thumbs[0]);
        }
    }
}
