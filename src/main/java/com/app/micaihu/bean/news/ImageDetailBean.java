package com.app.micaihu.bean.news;

import java.util.List;

/**
 * A gallery article: its pictures, the galleries recommended after it and the next one.
 */
public class ImageDetailBean {

    private List<GalleryEntity> galleryList;
    private List<RecommendGalleryEntity> recommendGallery;
    private String nextArticleId;

    public List<GalleryEntity> getGalleryList() {
        return galleryList;
    }

    public List<RecommendGalleryEntity> getRecommendGallery() {
        return recommendGallery;
    }

    public String getNextArticleId() {
        return nextArticleId;
    }
}
