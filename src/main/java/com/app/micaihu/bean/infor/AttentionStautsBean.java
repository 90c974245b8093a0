package com.app.micaihu.bean.infor;

/**
 * The attention status after a follow or unfollow request.
 */
public class AttentionStautsBean {

    private String status;

    public String getStatus() {
        return status;
    }
}
