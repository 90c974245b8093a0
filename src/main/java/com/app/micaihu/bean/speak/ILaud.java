package com.app.micaihu.bean.speak;

/**
 * An item that can be lauded (praised): what the laud request needs and the count it updates.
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
