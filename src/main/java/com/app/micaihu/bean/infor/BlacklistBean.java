/*
 * Read-only holder of a blocked user's id and nickname, filled only by parsing because it has no
 * setters.
 */
package com.app.micaihu.bean.infor;

/**
 * A blocked user.
 */
public class BlacklistBean {

    private String uid;
    private String nickName;

    public String getUid() {
        return uid;
    }

    public String getNickName() {
        return nickName;
    }
}
