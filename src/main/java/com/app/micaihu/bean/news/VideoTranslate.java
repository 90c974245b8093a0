package com.app.micaihu.bean.news;

/**
 * An entry of the revised video list (video/revisionVideo), shown by VideoListAdapter.
 */
public class VideoTranslate {
}
