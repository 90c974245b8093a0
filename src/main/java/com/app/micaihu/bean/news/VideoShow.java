package com.app.micaihu.bean.news;

/**
 * A season (set) of a video column, one tab of the room.
 */
public class VideoShow {

    private String setNum;
    private String setTitle;

    public String getSetNum() {
        return setNum;
    }

    public String getSetTitle() {
        return setTitle;
    }
}
