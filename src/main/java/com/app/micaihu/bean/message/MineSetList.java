package com.app.micaihu.bean.message;

/**
 * A menu row on the mine page: label, icon and a red dot when itemRedDot > 0.
 */
public class MineSetList {

    public String itemString;
    public int itemDrawableId;
    public int itemRedDot;

    public String getItemString() {
        return itemString;
    }

    public int getItemDrawableId() {
        return itemDrawableId;
    }

    public int getItemRedDot() {
        return itemRedDot;
    }
}
