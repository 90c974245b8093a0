package com.app.micaihu.bean.infor;

/**
 * A blocked user.
 */
public class BlacklistBean {

    private String uid;

    public String getUid() {
        return uid;
    }
}
