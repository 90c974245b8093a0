/*
 * A topic-list post built on BaseComment that also serves attention logic through IAttUser. The
 * author uid comes from the inherited uid, and the attention status is held in the status field.
 * The praise and reply counts are strings with setters, so they can be updated in place.
 */
package com.app.micaihu.bean.topic;

import com.app.micaihu.bean.comment.BaseComment;
import com.app.micaihu.bean.speak.IAttUser;

/**
 * A post in the topic lists. ctype tells the row kind ("100" is the divider before fresh posts).
 */
public class PostItemBean extends BaseComment implements IAttUser {

    private String ctype;
    /** attention status of the reader toward the author */
    private String status;
    private String title;
    private String praiseNum;
    private String replyNum;

    public String getCtype() {
        return ctype;
    }

    public void setCtype(String ctype) {
        this.ctype = ctype;
    }

    /**
     * Exposes the inherited id as the comment id.
     */
    public String getICommentId() {
        return getId();
    }

    @Override
    public String getIToUid() {
        return getUid();
    }

    /**
     * Calls are ignored, and getIToUid keeps returning the inherited uid.
     */
    @Override
    public void setIToUid(String toUid) {

    }

    @Override
    public String getIAttType() {
        return status;
    }

    @Override
    public void setIAttType(String attType) {
        // Writes status, so getIAttType returns the new value from then on.
        this.status = attType;
    }

    public String getTitle() {
        return title;
    }

    public String getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(String praiseNum) {
        this.praiseNum = praiseNum;
    }

    public String getReplyNum() {
        return replyNum;
    }

    public void setReplyNum(String replyNum) {
        this.replyNum = replyNum;
    }
}
