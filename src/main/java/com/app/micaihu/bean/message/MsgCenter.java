package com.app.micaihu.bean.message;

/**
 * A message category in the message centre with its unread count.
 */
public class MsgCenter {

    private String type;
    private String name;
    private String num;
    private String jumpUrl;

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }
}
