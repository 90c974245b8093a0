package com.app.micaihu.bean.comment;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of comments: hot comments (first page only) and the newest ones.
 */
public class CommentList {

    private List<NewsComment> hotCmtList;
    private List<NewsComment> normalCmtList;

    public List<NewsComment> getHotCmtList() {
        return hotCmtList;
    }

    public List<NewsComment> getNormalCmtList() {
        return normalCmtList;
    }

    /**
     * The first page as one list: hot comments, a divider and the "最新评论" header, then the new
     * comments. Without hot comments the header comes first, and only if there are new ones.
     */
    public List<NewsComment> getAllCommentList() {
        List<NewsComment> all = new ArrayList<>();
        boolean hasHot = hotCmtList != null && hotCmtList.size() > 0;
        boolean hasNormal = normalCmtList != null && normalCmtList.size() > 0;
        if (hasHot) {
            all.addAll(hotCmtList);
            NewsComment divider = new NewsComment();
            divider.setCommentTypeName("");
            all.add(divider);
        }
        if (hasHot || hasNormal) {
            NewsComment title = new NewsComment();
            title.setCommentTypeName("最新评论");
            all.add(title);
        }
        if (hasNormal) {
            all.addAll(normalCmtList);
        }
        return all;
    }
}
