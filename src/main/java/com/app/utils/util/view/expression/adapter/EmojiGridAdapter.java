/*
 * Grid adapter over a list of BiaoQin that shows each item's image in a square ImageView. getItem
 * indexes straight into the list, and getItemId returns the position itself.
 */
package com.app.utils.util.view.expression.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.app.utils.common.DensityUtils;
import com.app.utils.util.view.expression.bean.BiaoQin;

import java.util.List;

/**
 * 表情面板一页的格子, 每格显示一个表情图片
 */
public class EmojiGridAdapter extends BaseAdapter {
    private final List<BiaoQin> list;
    private final Context context;

    public EmojiGridAdapter(List<BiaoQin> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public BiaoQin getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is and only its image is replaced, so the size set when
        // it was created carries over.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            // Each cell is a square of 30dp per side, converted to pixels by DensityUtils.
            int size = DensityUtils.dip2px(context, 30);
            imageView.setLayoutParams(new GridView.LayoutParams(size, size));
        }
        imageView.setImageResource(getItem(position).getResourcesId());
        return imageView;
    }
}
