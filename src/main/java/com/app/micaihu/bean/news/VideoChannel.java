package com.app.micaihu.bean.news;

/**
 * A video column; its id opens the column's room.
 */
public class VideoChannel {

    private String id;

    public String getId() {
        return id;
    }
}
