/*
 * Hosts RankingContainerFragment in a bare AppCompatActivity and checks its two pager pages
 * against a local server. On the video page it checks the rows and the activity a row opens. On
 * the hot news page it checks the rows, then what a refresh returning nothing does to the laid-out
 * list. Loading is asynchronous, so await polls a condition while idling the main looper, and list
 * digs the inner ListView out of a page once the page has a view.
 */
package com.app.micaihu.view.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.app.micaihu.R;
import com.app.micaihu.view.newsdetail.VideoDetailActivity;
import com.app.utils.pulltorefresh.PullToRefreshListView;
import com.blankj.utilcode.util.Utils;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import app.core.net.interceptor.ServerHost;
import standin.server.StandInServer;

/** The ranking pages against the stand-in server: the video ranking by plays, the hot news tab. */
@RunWith(RobolectricTestRunner.class)
public class RankingTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        // Initialises the blankj utility library with the Robolectric application, since no app
        // activity is built here before the fragment code runs.
        Utils.init(RuntimeEnvironment.getApplication());
        server = StandInServer.start(0);
        System.setProperty(ServerHost.PROPERTY, server.url());
    }

    @After
    public void stopServer() {
        System.clearProperty(ServerHost.PROPERTY);
        server.stop();
    }

    /**
     * Polls up to 200 times, idling the main looper and sleeping 25 ms between checks, so about
     * 200 × 25 = 5000 ms at most. It returns quietly on timeout and leaves the asserts to fail. A
     * final idle runs any callbacks that arrived after the last check.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ListView list(Fragment page) {
        // Returns null until the page's view exists, so the await conditions can call this before
        // the fragment has been created.
        if (page.getView() == null) {
            return null;
        }
        return ((PullToRefreshListView) page.getView().findViewById(R.id.prlv_listview)).getRefreshableView();
    }

    @Test
    public void videoRankingListsByPlaysAndOpensTheVideo() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new RankingContainerFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = host.findViewById(R.id.mViewPager);
        assertEquals(2, pager.getAdapter().getCount());

        Fragment videos = (Fragment) pager.getAdapter().instantiateItem(pager, 0);
        await(() -> list(videos) != null && list(videos).getAdapter() != null && list(videos).getAdapter().getCount() > 0);
        ListView rows = list(videos);
        // The list's adapter counts header and footer views too, so data rows are the count minus
        // both, and the first data row sits at the header count.
        int first = rows.getHeaderViewsCount();
        assertEquals(3, rows.getAdapter().getCount() - first - rows.getFooterViewsCount());
        // getView builds the row fresh from the adapter, so the check does not depend on the list
        // having laid out its children.
        TextView title = rows.getAdapter().getView(first, null, rows).findViewById(R.id.tv_video_title);
        assertEquals("两栖突击车泛水", title.getText().toString());

        // The position is passed as the id as well; the opened intent carries 802 as parameter1
        // for the first video.
        rows.performItemClick(rows.getAdapter().getView(first, null, rows), first, first);
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("802", opened.getStringExtra("parameter1"));

        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment hot = (Fragment) pager.getAdapter().instantiateItem(pager, 1);
        await(() -> list(hot) != null && list(hot).getAdapter() != null && list(hot).getAdapter().getCount() > 0);
        ListView news = list(hot);
        TextView hotTitle = news.getAdapter().getView(news.getHeaderViewsCount(), null, news).findViewById(R.id.item_public_title);
        assertEquals("远程火箭炮齐射", hotTitle.getText().toString());

        // a refresh that finds nothing any more takes the shown rows away at the next layout
        news.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        // Lays the list out at 720 by 1280 first, so rows are on screen before the refresh.
        news.layout(0, 0, 720, 1280);
        // Replaces the server's news entry under key 7 with an empty array, so the next fetch that
        // reads it returns no rows.
        server.store.object("news").add("7", new JsonArray());
        PullToRefreshListView pull = hot.getView().findViewById(R.id.prlv_listview);
        // Calls the pull-down listener directly instead of simulating a drag.
        pull.getOnRefreshListener2().onPullDownToRefresh(pull);
        await(() -> news.getAdapter().getCount() == news.getHeaderViewsCount() + news.getFooterViewsCount());
        // One pixel shorter than the last layout, so the bounds change and the list lays out its
        // children again; afterwards only header and footer views remain as children.
        news.layout(0, 0, 720, 1279);
        assertEquals(news.getHeaderViewsCount() + news.getFooterViewsCount(), news.getChildCount());
    }
}
