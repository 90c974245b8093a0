package com.app.micaihu.bean.news;

/**
 * A video column's room: its icon, title and description; it can be shared.
 */
public class VideoRoom extends ShareBean {

    private String icon;
    private String title;
    private String desc;

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }
}
