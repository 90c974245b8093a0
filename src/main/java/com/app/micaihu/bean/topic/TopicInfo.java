/*
 * A topic the user can follow. Its attention flag is stored as the raw string but read as a
 * boolean.
 */
package com.app.micaihu.bean.topic;

/**
 * A topic the user can follow. isAttention is "1" when followed.
 */
public class TopicInfo {

    private String topicId;
    private String title;
    private String thumb;
    private String isAttention;

    public String getTopicId() {
        return topicId;
    }

    public String getTitle() {
        return title;
    }

    public String getThumb() {
        return thumb;
    }

    public boolean getIsAttention() {
        // Only the exact string "1" counts as followed; null, "0" or any other text gives false.
        return "1".equals(isAttention);
    }

    public void setIsAttention(String isAttention) {
        this.isAttention = isAttention;
    }
}
