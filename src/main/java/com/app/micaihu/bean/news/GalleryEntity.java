package com.app.micaihu.bean.news;

/**
 * One picture of a gallery.
 */
public class GalleryEntity {

    private String galleryUrl;

    public String getGalleryUrl() {
        return galleryUrl;
    }
}
