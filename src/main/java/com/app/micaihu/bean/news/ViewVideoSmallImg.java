/*
 * Binds a news list item that shows a small thumbnail with a video marker over it. initView sizes
 * both views to width by height, 324 by 232 unless the three-argument constructor passes others,
 * and tags the root view with this holder. loadData then loads the first thumbnail.
 */
package com.app.micaihu.bean.news;

import android.view.View;

import com.app.micaihu.R;
import com.app.micaihu.custom.view.CustomImageView;
import com.app.utils.common.DensityUtils;
import com.app.utils.common.image.ImageLoader;

/** 带视频标识的小图新闻条目 */
public class ViewVideoSmallImg extends ViewNewsParent {


	public CustomImageView smallImg;
	public View videoPic;
    private int width = 324;
    private int height = 232;

	public ViewVideoSmallImg(View view) {
		initView(view);
	}

    public ViewVideoSmallImg(View view, int width, int height) {
        // Sizes are stored before initView because initView applies them at once.
        this.width = width;
        this.height = height;
        initView(view);
    }

	@Override
	public void initView(View view) {
		super.initView(view);
		smallImg = view.findViewById(R.id.item_small_image);
		videoPic =  view.findViewById(R.id.item_video_pic);
		DensityUtils.setViewSize(smallImg, width, height);
		DensityUtils.setViewSize(videoPic, width, height);
		view.setTag(this);
	}

	@Override
	public void loadData(NewsEntity entity) {
		super.loadData(entity);
		// Uses index 0 of the thumbnail array, so an empty array throws.
		ImageLoader.getInstance().loadImage(smallImg,
                entity.getArticleThumb()[0]);
	}

    public void loadData(NewsEntity entity, String searchInfo) {
        loadData(entity);
        super.matchTitle(entity.getArticleTitle(), searchInfo);
    }

}
