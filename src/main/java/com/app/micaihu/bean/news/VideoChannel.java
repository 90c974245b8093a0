package com.app.micaihu.bean.news;

/**
 * A video column; its id opens the column's room.
 */
public class VideoChannel {

    private String id;
    private String name;
    private String pic;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }
}
