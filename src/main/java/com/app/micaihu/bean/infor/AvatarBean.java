package com.app.micaihu.bean.infor;

/**
 * A default avatar to pick from; selected marks the one chosen in the grid.
 */
public class AvatarBean {

    public String headId;
    public String url;
    public boolean selected;
}
