/*
 * Pager adapter for an image gallery: one zoomable PhotoImageView per gallery entry, plus one
 * final RecommendGalleryView page when the detail carries recommended galleries. All lists are
 * read from the ImageDetailBean once, at construction. Pages are built as views in
 * instantiateItem, removed in destroyItem, and each view serves as its own page key. setListener
 * must be called before pages are built to reach them, and getRecommendView returns the
 * recommendation page built most recently.
 */
package com.app.micaihu.view.newsdetail.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.app.micaihu.bean.news.GalleryEntity;
import com.app.micaihu.bean.news.ImageDetailBean;
import com.app.micaihu.bean.news.RecommendGalleryEntity;
import com.app.micaihu.custom.view.PhotoImageView;
import com.app.micaihu.view.newsdetail.view.RecommendGalleryView;

import java.util.List;

public class ImageDetailAdapter extends PagerAdapter {

    private List<GalleryEntity> galleryList;
    private List<RecommendGalleryEntity> recommendList;
    private PhotoImageView.PhotoViewListener listener;
    /**
     * Holds null until the last (recommendation) page has been instantiated.
     */
    private RecommendGalleryView recommendView;
    private ImageDetailBean detail;
    private String nextArticleId;

    /**
     * A null detail leaves every list null, which makes getCount return 0.
     */
    public ImageDetailAdapter(ImageDetailBean detail) {
        this.detail = detail;
        if (detail != null) {
            this.galleryList = detail.getGalleryList();
            this.recommendList = detail.getRecommendGallery();
            this.nextArticleId = detail.getNextArticleId();
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public RecommendGalleryView getRecommendView() {
        return recommendView;
    }

    public void setListener(PhotoImageView.PhotoViewListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // For example, 5 images and 3 recommendations give 6 pages, with the recommendations at
        // index 5; 5 images and no recommendations give 5; with no images the count is 0, even if
        // there are recommendations.
        if (galleryList == null || galleryList.size() == 0) {
            return 0;
        } else if (recommendList != null && recommendList.size() != 0) {
            return galleryList.size() + 1;
        }
        return galleryList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The recommendation page sits at index galleryList.size(), which exists only when
        // getCount added the extra page.
        if (recommendList != null && position == galleryList.size()) {
            recommendView = new RecommendGalleryView(container.getContext(), recommendList, nextArticleId);
            container.addView(recommendView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return recommendView;
        } else {
            PhotoImageView photoView = new PhotoImageView(container.getContext());
            photoView.loadImage(galleryList.get(position).getGalleryUrl(), container.getContext());
            // Only pages created after setListener get the listener.
            if (listener != null) {
                photoView.setImagePhotoViewListener(listener);
            }
            // A failure to attach is printed, and the view is still returned as the page key.
            try {
                container.addView(
                        photoView, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return photoView;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Each page's key is its own view, the object returned by instantiateItem.
        return view == o;
    }
}
