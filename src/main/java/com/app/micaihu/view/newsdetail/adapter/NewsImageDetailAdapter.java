/*
 * Pager adapter showing one zoomable PhotoImageView per image URL in the list given at
 * construction. Pages are created in instantiateItem and removed in destroyItem, and the view
 * itself serves as the page key.
 */
package com.app.micaihu.view.newsdetail.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.app.micaihu.custom.view.PhotoImageView;

import java.util.ArrayList;

public class NewsImageDetailAdapter extends PagerAdapter {

    private ArrayList<String> imageUrls;
    private PhotoImageView.PhotoViewListener listener;

    public NewsImageDetailAdapter(ArrayList<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public void setListener(PhotoImageView.PhotoViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null or empty list gives 0 pages.
        return imageUrls != null && imageUrls.size() > 0 ? imageUrls.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoImageView photoView = new PhotoImageView(container.getContext());
        photoView.loadImage(imageUrls.get(position), container.getContext());
        // Only pages created after setListener receive the listener.
        if (listener != null) {
            photoView.setImagePhotoViewListener(listener);
        }
        // Exceptions from addView are printed and ignored, and the view is still returned.
        try {
            container.addView(
                    photoView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return photoView;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }
}
