package com.app.micaihu.bean.news;

import java.util.List;

/**
 * A video room: the column, its seasons and the videos of the first one.
 */
public class VideoRoomNewsList {

    private VideoRoom columnInfo;
    private List<VideoShow> setList;
    private List<NewsEntity> newsList;

    public VideoRoom getColumnInfo() {
        return columnInfo;
    }

    public List<VideoShow> getSetList() {
        return setList;
    }

    public List<NewsEntity> getNewsList() {
        return newsList;
    }
}
