package com.app.micaihu.bean.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.app.micaihu.bean.comment.CommentList;
import com.app.micaihu.bean.comment.NewsComment;
import com.app.micaihu.bean.comment.NormalComment;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PostDetailEntityTest {

    @Test
    public void serverPostParsesWithFanFlagAndMergedComments() {
        String json = "{\"id\":\"9\",\"uid\":\"u1\",\"topicId\":\"t3\",\"isFans\":\"1\",\"praiseNum\":\"4\","
                + "\"hotCmtList\":[{\"id\":\"h1\",\"content\":\"hot\"}],"
                + "\"normalList\":[{\"id\":\"n1\"},{\"id\":\"n2\"}]}";
        PostDetailEntity post = new Gson().fromJson(json, PostDetailEntity.class);

        assertTrue(post.getIIsFans());
        assertEquals("9", post.getICommentId());
        assertEquals("t3", post.getNewsId());
        assertEquals("u1", post.getIToUid());
        List<NormalComment> all = post.getAllCommentList();
        assertEquals(5, all.size());
        assertEquals("热门评论", all.get(0).getCommentTitle());
        assertEquals("h1", all.get(1).getId());
        assertEquals("最新评论", all.get(2).getCommentTitle());
        assertEquals("n2", all.get(4).getId());
    }

    @Test
    public void firstCommentPageLeavesRoomAfterHotBlockAndIsEmptyWithoutComments() {
        CommentList page = new Gson().fromJson(
                "{\"hotCmtList\":[{\"id\":\"a\"},{\"id\":\"b\"}],\"normalCmtList\":[{\"id\":\"c\"}]}",
                CommentList.class);
        List<NewsComment> all = page.getAllCommentList();
        // GameCommentListView inserts new comments at hot count + 2.
        assertEquals("c", all.get(2 + 2).getId());
        assertEquals("最新评论", all.get(3).getCommentTypeName());
        assertNull(all.get(2).getId());

        assertTrue(new Gson().fromJson("{}", CommentList.class).getAllCommentList().isEmpty());
    }
}
