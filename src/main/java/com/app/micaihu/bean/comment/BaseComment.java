package com.app.micaihu.bean.comment;

import java.io.Serializable;

/**
 * Fields every comment and post shares: who wrote it, what it says and where it belongs.
 */
public class BaseComment implements Serializable {

    private String id;
    private String uid;
    private String nickName;
    private String content;
    private String type;
    private String topicId;
    /** "1" when the reader follows the author */
    protected String isFans;

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getIsFans() {
        return isFans;
    }
}
