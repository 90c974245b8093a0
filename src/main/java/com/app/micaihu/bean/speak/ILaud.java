package com.app.micaihu.bean.speak;

/**
 * 可点赞的评论
 */
public interface ILaud {

    String getICommentId();

    String getNewsId();

    String getILaudNum();

    void setILaudNum(String laudNum);

    String getILaudType();

    String getIType();

    String getIParentCmtId();

    String getILaudOperateType();
}
