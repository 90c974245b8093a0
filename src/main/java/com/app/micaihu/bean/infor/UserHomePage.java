package com.app.micaihu.bean.infor;

import com.app.micaihu.bean.comment.MyComment;
import com.app.micaihu.bean.news.NewsEntity;

import java.util.List;

/**
 * One page of a user's homepage tab: articles or comments, depending on the tab.
 */
public class UserHomePage {

    private List<NewsEntity> newsList;
    private List<MyComment> cmtList;

    public List<NewsEntity> getNewsList() {
        return newsList;
    }

    public List<MyComment> getCmtList() {
        return cmtList;
    }
}
