/*
 * Hosts VideoShowFragment inside a plain AppCompatActivity and drives it against a StandInServer
 * reached through the ServerHost property. The single test follows the room's data into the tab
 * strip and the ViewPager, then into the first set's page list. From there a tapped row starts
 * VideoDetailActivity with the video id. The test builds that activity from the captured intent
 * and polls until the article title arrives. Between checks, the await loop pumps the main looper,
 * where the responses are handled.
 */
package com.app.micaihu.view.newsdetail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.app.micaihu.R;
import com.app.micaihu.view.newsdetail.fragment.VideoShowFragment;
import com.app.utils.pulltorefresh.PullToRefreshListView;
import com.blankj.utilcode.util.Utils;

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

/** The video room as a fragment: one column tab and one list per set, a row opening its video. */
@RunWith(RobolectricTestRunner.class)
public class VideoShowFragmentTest {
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

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void roomTabsAndTheFirstSetsVideosOpenTheVideo() throws Exception {
        VideoShowFragment room = new VideoShowFragment();
        Bundle args = new Bundle();
        // The room id goes under the same "parameter1" key that the activity test passes as an
        // intent extra.
        args.putString("parameter1", "7");
        room.setArguments(args);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views can be looked up right
        // after.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, room).commitNow();
        ViewPager pager = host.findViewById(R.id.mViewPager);
        await(() -> pager.getAdapter() != null);

        LinearLayout tabs = host.findViewById(R.id.mRadioGroup_content);
        // There is one tab child per set, and room 7 has two sets.
        assertEquals(2, tabs.getChildCount());
        assertEquals("第二季", ((TextView) tabs.getChildAt(1)).getText().toString());

        // Asks the adapter for the page at index 0 directly, without swiping to it.
        Fragment first = (Fragment) pager.getAdapter().instantiateItem(pager, 0);
        // Each part must hold in turn: the page has a view, its list has an adapter, and the
        // adapter has at least one row. The list helper is only safe to call after the view
        // exists, which is why that check comes first.
        await(() -> first.getView() != null && list(first).getAdapter() != null && list(first).getAdapter().getCount() > 0);
        ListView rows = list(first);
        // Data rows start after the list's header views, so the first row's position equals the
        // header count. With no headers, it is 0.
        int top = rows.getHeaderViewsCount();
        TextView title = rows.getAdapter().getView(top, null, rows).findViewById(R.id.item_public_title);
        assertEquals("主战坦克的装甲", title.getText().toString());

        // The same index is passed as both position and id. The click should start the video page,
        // which Robolectric records rather than launches.
        rows.performItemClick(rows.getAdapter().getView(top, null, rows), top, top);
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), opened.getComponent().getClassName());
        // 701 is the id of the first video in room 7's first set.
        assertEquals("701", opened.getStringExtra("parameter1"));

        // news/detail finds the room's video: its title and the player
        VideoDetailActivity video = Robolectric.buildActivity(VideoDetailActivity.class, opened).setup().get();
        TextView articleTitle = video.findViewById(R.id.tv_article_title);
        // The detail loads asynchronously, so an empty title means the response has not been
        // handled yet.
        await(() -> articleTitle.getText().length() > 0);
        assertEquals("主战坦克的装甲", articleTitle.getText().toString());
        assertEquals(View.VISIBLE, video.findViewById(R.id.videoView).getVisibility());
    }

    /**
     * PullToRefreshListView wraps the actual ListView, and getRefreshableView returns it. The
     * page's view must already exist, or getView() is null.
     */
    private static ListView list(Fragment page) {
        return ((PullToRefreshListView) page.getView().findViewById(R.id.prlv_listview)).getRefreshableView();
    }
}
