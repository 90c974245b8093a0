/*
 * Binds a list of image URL strings to square cells, each an item_9_img view whose image is sized
 * once when the cell is created and then loaded through the shared ImageLoader.
 */
package com.app.micaihu.view.main.topic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.app.micaihu.R;
import com.app.micaihu.base.BaseListAdapter;
import com.app.micaihu.custom.view.CustomImageView;
import com.app.utils.common.DensityUtils;
import com.app.utils.common.image.ImageLoader;

import java.util.List;

public class NineImageAdapter extends BaseListAdapter<String> {
	// 每张图片的宽高
	private int spacing ;

	public NineImageAdapter(List<String> list, Context context, float per) {
		super(list, context);
		// Both constructors compute the side length once, so every cell this adapter builds has
		// the same width and height.
		spacing = (int)DensityUtils.calcImageSize(context, 3, per);
	}
	public NineImageAdapter(List<String> list, Context context) {
		super(list, context);
		spacing = (int)DensityUtils.calcImageSize(context, 0, 30);
	}


	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		ImageHolder holder = null;
		if (convertView == null) {
			holder = new ImageHolder();
			convertView = inflater.inflate(R.layout.item_9_img, null);
			holder.image = convertView.findViewById(R.id.image);
			// Sizing happens only when a cell is first inflated; a recycled cell keeps its size
			// and only gets a new image.
			DensityUtils.setViewSize(holder.image, spacing, spacing);
			convertView.setTag(holder);
		} else {
			holder = (ImageHolder) convertView.getTag();
		}
		ImageLoader.getInstance().displayImage(holder.image, items.get(position));

		return convertView;
	}

	private class ImageHolder {
		CustomImageView image;
	}

	public List<String> getList() {
		return items;
	}

	/**
	 * Replaces the list that getItemView reads from; rows pick up the new entries the next time
	 * the list view rebinds them.
	 */
	public void setList(List<String> list) {
		this.items = list;
	}
}
