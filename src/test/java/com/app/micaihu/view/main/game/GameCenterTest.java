/*
 * Drives the home tab's game channel end to end under Robolectric, against a local HTTP server
 * whose address goes into the ServerHost system property before any activity is built. Each test
 * begins with openGameChannel. It builds MainActivity and polls until a HomeFragment's pager has
 * an adapter. Then it selects page 0 and waits until the channel's ListView holds more than its
 * headers plus one entry. The shared until helper advances the main looper's clock in 50 ms steps
 * while real time passes for network threads. After that, tests click rows, category cells or the
 * rank row and read the Intent that was started from the application's shadow.
 */
package com.app.micaihu.view.main.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.micaihu.R;
import com.app.micaihu.api.PrefKeys;
import com.app.micaihu.utils.AppSdkInitializer;
import com.app.micaihu.bean.game.GameCenterEntity;
import com.app.micaihu.manager.AppConfigManager;
import com.app.micaihu.view.main.MainActivity;
import com.app.micaihu.view.main.fragment.HomeFragment;
import com.app.micaihu.view.main.game.fragment.GameCenterFragment;
import com.app.micaihu.view.main.game.fragment.GameRankPageFragment;
import com.app.micaihu.view.main.game.fragment.GameRankingFragment;
import com.blankj.utilcode.util.SPUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.core.net.interceptor.ServerHost;
import standin.server.StandInServer;

/** The game channel of the home tab: its feed, a category's list and the rank tabs behind the rank row. */
@RunWith(RobolectricTestRunner.class)
public class GameCenterTest {
    /**
     * A fresh server for every test, started in startServer and stopped in stopServer.
     */
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, and url() then yields the address to publish.
        server = StandInServer.start(0);
        // Set before MainActivity is built in any test, so requests made during the activity's
        // setup can already reach this server.
        System.setProperty(ServerHost.PROPERTY, server.url());
        // These preferences are written before launch, so the home tab is first laid out with them
        // in place.
        AppConfigManager.getInstance().putBoolean(PrefKeys.isGameShow, true);
        // the SDKs start as on every launch after the agreement (the game rows' download state)
        AppSdkInitializer.initSdks("test");
        // The same switch is stored before MainActivity is built in the other tests of this
        // package.
        SPUtils.getInstance().put(PrefKeys.indexButtonSwitch, true);
        // channels saved by an earlier start would stand in for the server's
        SPUtils.getInstance().remove(PrefKeys.CHANNEL_LIST);
    }

    @After
    public void stopServer() {
        // Clearing the property stops a later test class from inheriting the address of a server
        // that is about to stop.
        System.clearProperty(ServerHost.PROPERTY);
        server.stop();
    }

    /** opens the home tab's game channel and waits for its first page */
    private static GameCenterFragment openGameChannel() throws Exception {
        // setup() takes the activity through create, start, resume and visible, but the home
        // pager's adapter can still arrive later, hence the poll below.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A one-element array, because a lambda cannot assign a local variable; it carries the
        // found fragment out of the condition.
        HomeFragment[] home = new HomeFragment[1];
        until(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                // A HomeFragment that has a view but no pager adapter yet is skipped until a later
                // poll.
                if (f instanceof HomeFragment && f.getView() != null
                        && ((ViewPager) f.getView().findViewById(R.id.mViewPager)).getAdapter() != null) {
                    home[0] = (HomeFragment) f;
                }
            }
            // The poll ends once a fragment is found; if none appears within 5000 ms, until
            // returns anyway and the next line throws.
            return home[0] != null;
        }, 5000);
        ViewPager pager = home[0].getView().findViewById(R.id.mViewPager);
        int game = 0; // the seed lists the game channel first
        pager.setCurrentItem(game);
        // Idling runs the page change before the adapter is asked for the item.
        shadowOf(Looper.getMainLooper()).idle();
        // Asking the adapter for item 0 after the idle yields the channel's fragment, which is
        // cast to GameCenterFragment.
        GameCenterFragment centre = (GameCenterFragment) pager.getAdapter().instantiateItem(pager, game);
        // With two headers, for example, this needs a count of at least four, so data has arrived
        // beyond the headers and one more entry.
        until(() -> list(centre).getCount() > list(centre).getHeaderViewsCount() + 1, 5000);
        return centre;
    }

    private static ListView list(GameCenterFragment centre) {
        // Looks up the fragment's ListView through the depth-first search in findList.
        return findList(centre.getView());
    }

    /** waits for the network while the main looper's clock runs on (refresh animations, delayed posts) */
    static void until(BooleanSupplier condition, long millis) throws InterruptedException {
        // The deadline is wall-clock time, because network threads run in real time and not on the
        // looper's clock.
        long end = System.currentTimeMillis() + millis;
        // The condition is checked before each step, so if it is already true the only work done
        // is the final idle.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Advances the paused main looper by 50 ms, which runs posted and delayed tasks that
            // fall due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Real sleep, giving background threads time to deliver responses before the next
            // check.
            Thread.sleep(20);
        }
        // A last idle runs tasks posted by whatever made the condition true; on timeout the method
        // simply returns, and the caller's assertion decides.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Checks the view itself first, then each child in index order, recursively; returns null when
     * the tree holds no ListView.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void gameChannelShowsBannerCategoriesGamesAndTheRankRow() throws Exception {
        GameCenterFragment centre = openGameChannel();
        ListView list = list(centre);
        RecyclerView classes = centre.getView().findViewById(R.id.class_recycler);
        // The category strip holds four cells for the server's data.
        assertEquals(4, classes.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, centre.getView().findViewById(R.id.banner).getVisibility());
        // Data positions start after the header views, so every position below adds this count.
        int header = list.getHeaderViewsCount();
        // five games of page 1, the rank row at the server's position 3
        assertEquals(6, list.getCount() - header - list.getFooterViewsCount());
        // The first data row is the first game of page 1.
        assertEquals("游戏1", ((GameCenterEntity) list.getItemAtPosition(header)).getArticleTitle());
        // Header plus 3 is the rank row, the same position rankRowOpensTheThreeRankTabs clicks.
        assertEquals("0", ((GameCenterEntity) list.getItemAtPosition(header + 3)).getIsRankList());

        // A null convertView makes the adapter inflate a fresh row, which performItemClick passes
        // to the list's click listener together with the row's id.
        View row = list.getAdapter().getView(header, null, list);
        list.performItemClick(row, header, list.getItemIdAtPosition(header));
        // getNextStartedActivity returns the Intent recorded by the click; its parameter1 must be
        // "1", the first game's articleId.
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GameDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("parameter1"));
    }

    @Test
    public void categoryCellOpensItsListWhichRefreshesAndLoadsMore() throws Exception {
        GameCenterFragment centre = openGameChannel();
        RecyclerView classes = centre.getView().findViewById(R.id.class_recycler);
        // Without a measure and layout pass the RecyclerView has no children, and
        // findViewHolderForAdapterPosition would return null.
        classes.measure(0, 0);
        classes.layout(0, 0, 1080, 400);
        // Position 1 is the second cell, which the comment below ties to category 2.
        classes.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GameClassListActivity.class.getName(), open.getComponent().getClassName());

        // Built from the captured Intent, so the activity receives the extras the cell put in it.
        GameClassListActivity page = Robolectric.buildActivity(GameClassListActivity.class, open).setup().get();
        RecyclerView rows = page.findViewById(R.id.rvList);
        // category 2 (策略) holds six games: five on page 1, one on page 2
        until(() -> rows.getAdapter().getItemCount() == 5, 5000);
        // The category's first row is "游戏2".
        assertEquals("游戏2", ((TextView) rows.getLayoutManager().findViewByPosition(0).findViewById(R.id.game_title)).getText().toString());
        // the pull-up and pull-down gestures end in the layout's listeners
        SmartRefreshLayout refresh = page.findViewById(R.id.refreshLayout);
        ((OnLoadMoreListener) listener(refresh, "mLoadMoreListener")).onLoadMore(refresh);
        // Load-more appends page 2's single game: 5 + 1 = 6.
        until(() -> rows.getAdapter().getItemCount() == 6, 5000);
        assertEquals(6, rows.getAdapter().getItemCount());
        ((OnRefreshListener) listener(refresh, "mRefreshListener")).onRefresh(refresh);
        // Refresh reloads page 1 in place of the current rows, so the count drops back to five
        // instead of growing.
        until(() -> rows.getAdapter().getItemCount() == 5, 5000);
        assertEquals(5, rows.getAdapter().getItemCount());
    }

    /**
     * Reads a private SmartRefreshLayout field by reflection, so it depends on the library's field
     * names; getDeclaredField throws NoSuchFieldException if a name is not present.
     */
    private static Object listener(SmartRefreshLayout layout, String field) throws Exception {
        Field f = SmartRefreshLayout.class.getDeclaredField(field);
        f.setAccessible(true);
        return f.get(layout);
    }

    @Test
    public void rankRowOpensTheThreeRankTabs() throws Exception {
        GameCenterFragment centre = openGameChannel();
        ListView list = list(centre);
        // The rank row sits three data rows after the headers.
        int rank = list.getHeaderViewsCount() + 3;
        // Clicks the inflated row view itself instead of going through the list's item click.
        list.getAdapter().getView(rank, null, list).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), open.getComponent().getClassName());

        GameActivity host = Robolectric.buildActivity(GameActivity.class, open).setup().get();
        // Idling executes the pending fragment transaction that puts the rank page into flContent.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = host.getSupportFragmentManager().findFragmentById(R.id.flContent);
        assertTrue(page instanceof GameRankPageFragment);
        ViewPager tabs = page.getView().findViewById(R.id.mViewPager);
        // Exactly three rank tabs.
        assertEquals(3, tabs.getAdapter().getCount());
        // Tab 0's fragment is only checked to exist.
        GameRankingFragment popular = (GameRankingFragment) tabs.getAdapter().instantiateItem(tabs, 0);
        assertNotNull(popular);

        // each tab ranks by its own measure: the new-games tab puts the newest first
        tabs.setCurrentItem(1);
        GameRankingFragment newest = (GameRankingFragment) tabs.getAdapter().instantiateItem(tabs, 1);
        // The wait also requires the tab's view, which a pager-created fragment receives only once
        // its transaction has run during until's idling.
        until(() -> newest.getView() != null && findList(newest.getView()).getCount() > findList(newest.getView()).getHeaderViewsCount() + 1, 5000);
        ListView rows = findList(newest.getView());
        // The new-games tab lists "游戏24" first.
        assertEquals("游戏24", ((GameCenterEntity) rows.getItemAtPosition(rows.getHeaderViewsCount())).getArticleTitle());
    }
}
