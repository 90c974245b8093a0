package com.app.micaihu.bean.speak;

import com.app.micaihu.bean.comment.ChildComment;

import java.util.List;

/**
 * What a comment row shows: author, text, images and replies.
 */
public interface ICommentEntity {

    String getICommentTitle();

    String getIContent();

    String getIFile();

    String getIHeadPic();

    String getINickName();

    String getIPublishTime();

    String getIRankIcon();

    String getIRankName();

    String getIHonourPic();

    String getIArmyGroupInfo();

    boolean getIIsFans();

    /** true for a news comment, false for a topic post */
    boolean getNewsOrTopic();

    String getIChildNum();

    List<ChildComment> getIChildList();

    void setIChildList(List<ChildComment> list);
}
