package com.app.micaihu.bean.news;

import com.app.micaihu.bean.ad.NativeAd;

import java.util.List;

/**
 * One page of a video list with its ad configuration; the exclusive list also brings its
 * channels.
 */
public class VideoList {

    private List<NewsEntity> newsList;
    private List<NativeAd> adConfig;
    private NativeAd circleAdConfig;
    private List<VideoChannel> columnCateList;

    public List<NewsEntity> getNewsList() {
        return newsList;
    }

    public List<NativeAd> getAdConfig() {
        return adConfig;
    }

    public NativeAd getCircleAdConfig() {
        return circleAdConfig;
    }

    public List<VideoChannel> getColumnCateList() {
        return columnCateList;
    }
}
