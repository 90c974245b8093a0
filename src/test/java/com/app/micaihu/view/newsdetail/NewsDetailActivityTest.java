/*
 * Opens the news detail, video detail and image gallery screens the way ArticleFilter routes them,
 * using entities read straight from the server's JSON. article fetches a list with java.net and
 * Gson, and open asks ArticleFilter to start a screen from a bare Activity and builds the recorded
 * intent. comments turns the comment list's adapter into its texts. The tests check the title,
 * comment count, read record and history, the fallback row when the comment answer has no data,
 * the video view, and paging through images up to the recommendation grid that ends a gallery.
 */
package com.app.micaihu.view.newsdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.app.micaihu.R;
import com.app.micaihu.api.ArticleFilter;
import com.app.micaihu.bean.comment.NewsComment;
import com.app.micaihu.bean.news.NewsEntity;
import com.app.micaihu.cache.CacheStore;
import com.app.micaihu.record.ReadRecordUtils;
import com.app.micaihu.view.lunch.LunchActivityTest;
import com.app.micaihu.view.main.game.view.GameCommentListView;
import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.core.net.interceptor.ServerHost;
import standin.server.StandInServer;

/** The detail screens as ArticleFilter opens them, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailActivityTest {
    /**
     * One server per test, stopped in stopServer; these tests never sign in, so no logout is
     * needed.
     */
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        server = StandInServer.start(0);
        System.setProperty(ServerHost.PROPERTY, server.url());
    }

    @After
    public void stopServer() {
        System.clearProperty(ServerHost.PROPERTY);
        server.stop();
    }

    /** an article of a list the stand-in serves, as the app parses it */
    private NewsEntity article(String path, String list, int index) throws Exception {
        // Reads the answer outside the app's HTTP stack and maps data.<list>[index] to a
        // NewsEntity. For example ("/news/newsList?type=1", "newsList", 0) gives the first article
        // of that list.
        try (InputStreamReader in = new InputStreamReader(new URL(server.url() + path).openStream(), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("data")
                    .getAsJsonArray(list).get(index), NewsEntity.class);
        }
    }

    /** ArticleFilter opens the entity from a list screen; the started screen is built and run */
    private static <T extends Activity> T open(NewsEntity entity, Class<T> expected) {
        // A plain Activity is the caller, so the started intent can be read from its shadow;
        // openArticle must return true, meaning it handled the entity.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(ArticleFilter.openArticle(entity, list, "1"));
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private static List<String> comments(GameCommentListView view) {
        List<String> texts = new ArrayList<>();
        ListAdapter adapter = view.getAdapter();
        // A list with header views wraps its adapter, so unwrapping keeps header rows out of the
        // count.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        // A null adapter gives an empty list, and rows with null content are skipped, so only real
        // comments are counted.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            String content = ((NewsComment) adapter.getItem(i)).getContent();
            if (content != null) {
                texts.add(content);
            }
        }
        return texts;
    }

    @Test
    public void anArticleShowsItsBodyAndCommentsAndLandsInTheHistory() throws Exception {
        NewsEntity entity = article("/news/newsList?type=1", "newsList", 0);
        NewsDetailActivity detail = open(entity, NewsDetailActivity.class);
        TextView title = detail.findViewById(R.id.tv_article_title);
        GameCommentListView commentList = detail.findViewById(R.id.commentListView);
        // Waits for both the title and exactly three comments, since they may arrive separately.
        LunchActivityTest.until(() -> title.getText().length() > 0 && comments(commentList).size() == 3, 5000);
        assertEquals(entity.getArticleTitle(), title.getText().toString());
        assertEquals(3, comments(commentList).size());
        // Opening the article must mark it read and put it first in the history.
        assertTrue(ReadRecordUtils.isRead(entity.getArticleId()));
        assertEquals(entity.getArticleTitle(), CacheStore.getInstance().getHistoryList().get(0).getArticleTitle());
    }

    @Test
    public void aCommentAnswerWithoutDataShowsTheEmptyCommentList() throws Exception {
        // The handler returns null, so the comment request gets an answer without data.
        server.on("/comment/newCmtList", call -> null);
        NewsDetailActivity detail = open(article("/news/newsList?type=1", "newsList", 0), NewsDetailActivity.class);
        GameCommentListView commentList = detail.findViewById(R.id.commentListView);
        // The count includes the header, so more than one row means the wrapped adapter has its
        // content.
        LunchActivityTest.until(() -> commentList.getAdapter() != null && commentList.getAdapter().getCount() > 1, 5000);
        ListAdapter rows = ((HeaderViewListAdapter) commentList.getAdapter()).getWrappedAdapter();
        // Without data the list shows a single row, whose type name is checked.
        assertEquals(1, rows.getCount());
        assertEquals("最新评论", ((NewsComment) rows.getItem(0)).getCommentTypeName());
    }

    @Test
    public void aVideoPlaysItsAddressAndLandsInTheHistory() throws Exception {
        // The entry at index 1 of exclusives is the one ArticleFilter routes to
        // VideoDetailActivity.
        NewsEntity entity = article("/news/exclusives", "newsList", 1);
        VideoDetailActivity detail = open(entity, VideoDetailActivity.class);
        LunchActivityTest.until(() -> detail.findViewById(R.id.videoView).getVisibility() == View.VISIBLE, 5000);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.videoView).getVisibility());
        assertTrue(ReadRecordUtils.isRead(entity.getArticleId()));
    }

    @Test
    public void anArticlesPictureOpensThePagerAtItAndPagesOn() throws Exception {
        NewsDetailActivity detail = open(article("/news/newsList?type=1", "newsList", 0), NewsDetailActivity.class);
        ViewGroup images = detail.findViewById(R.id.ll_article_images);
        // The article carries three pictures, each added as a child of this container.
        LunchActivityTest.until(() -> images.getChildCount() == 3, 5000);
        images.getChildAt(1).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        ImageShowActivity show = Robolectric.buildActivity(ImageShowActivity.class, intent).setup().get();
        ViewPager pager = show.findViewById(R.id.imagePager);
        TextView index = show.findViewById(R.id.tv_page_index);
        assertEquals(3, pager.getAdapter().getCount());
        // Clicking the picture at index 1 must open the pager there; the label shows position plus
        // one over the count, "2/3".
        assertEquals("2/3", index.getText().toString());
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3/3", index.getText().toString());
    }

    @Test
    public void aGalleryEndsWithItsRecommendationsWhichOpenTheNextGallery() throws Exception {
        // "601" selects a gallery; its recommendations must lead to the gallery with "602".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageShowActivity.class).putExtra("parameter1", "601");
        ImageShowActivity show = Robolectric.buildActivity(ImageShowActivity.class, intent).setup().get();
        ViewPager pager = show.findViewById(R.id.imagePager);
        LunchActivityTest.until(() -> pager.getAdapter() != null, 5000);
        // two pictures and the recommendation page
        assertEquals(3, pager.getAdapter().getCount());
        // Page 2 is the recommendation page that ends the gallery.
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = show.findViewById(R.id.aboutImageGridView);
        // getView builds the first cell, so performItemClick has a view to pass to the grid's
        // click listener.
        View first = grid.getAdapter().getView(0, null, grid);
        grid.performItemClick(first, 0, 0);
        Intent next = shadowOf(show).getNextStartedActivity();
        assertEquals("602", next.getStringExtra("parameter1"));
    }
}
