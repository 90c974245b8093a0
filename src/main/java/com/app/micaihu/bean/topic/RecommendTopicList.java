package com.app.micaihu.bean.topic;

import java.util.List;

/**
 * One page of recommended posts and the time stamp to ask for the next one.
 */
public class RecommendTopicList {

    private List<PostItemBean> cmtList;
    private String lastGetTime;

    public List<PostItemBean> getCmtList() {
        return cmtList;
    }

    public String getLastGetTime() {
        return lastGetTime;
    }
}
