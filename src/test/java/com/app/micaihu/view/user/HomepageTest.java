/*
 * Opens the homepage of account 10002 while signed in as 10001 and checks the header name, the
 * three tabs' lists, the article click and the follow button against the server's store. A second
 * test wraps the server's personalHome endpoint so it can fail on demand. It then checks that a
 * failed page load is retried for the same page. It also checks that a tab's rebuilt list still
 * has its footer. Setup and teardown give each test its own server and signed-in session through
 * ServerHost.PROPERTY.
 */
package com.app.micaihu.view.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.app.micaihu.R;
import com.app.micaihu.Steps;
import com.app.micaihu.bean.news.NewsEntity;
import com.app.micaihu.manager.UserManager;
import com.app.micaihu.view.user.userinfo.activity.MyHomepageDynamicActivity;
import com.app.micaihu.view.user.userinfo.fragment.DynamicNewsFragment;
import com.app.micaihu.view.user.userinfo.fragment.DynamicPageFragment;
import com.app.micaihu.view.user.userinfo.fragment.DynamicPageTopicFragment;
import com.blankj.utilcode.util.Utils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.function.BooleanSupplier;

import app.core.net.interceptor.ServerHost;
import standin.server.Endpoint;
import standin.server.StandInServer;

/** Another user's homepage: header, its three tabs' lists, and the follow button. */
@RunWith(RobolectricTestRunner.class)
public class HomepageTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        server = StandInServer.start(0);
        System.setProperty(ServerHost.PROPERTY, server.url());
        Steps.signInByCode(server, "13800000001");
    }

    @After
    public void stopServer() {
        UserManager.getInstance().logout();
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

    /**
     * Returns 0 while the tab's list has no adapter, so await can poll a tab before its first page
     * arrives; otherwise it subtracts headers and footers from the count.
     */
    private static int rows(Fragment tab) {
        ListView list = tab.getView().findViewById(R.id.listview);
        return list.getAdapter() == null ? 0 : list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * Reports whether 10001 follows 10002 in the server store; quoting the id keeps a longer id
     * that contains 10002 from matching.
     */
    private boolean serverFollows() {
        return server.store.object("mine").getAsJsonObject("follows").getAsJsonArray("10001").toString().contains("\"10002\"");
    }

    @Test
    public void headerTabsAndFollowButton() throws Exception {
        // as a follows row opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyHomepageDynamicActivity.class).putExtra("parameter1", "10002");
        MyHomepageDynamicActivity page = Robolectric.buildActivity(MyHomepageDynamicActivity.class, intent).setup().get();
        TextView name = page.findViewById(R.id.tv_homepage_name);
        // The header name is filled only after the server answers, so the test waits for non-empty
        // text.
        await(() -> name.getText().length() > 0);
        assertEquals("军迷二号", name.getText().toString());

        ViewPager pager = page.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        List<Fragment> tabs = page.getSupportFragmentManager().getFragments();
        // Waits until all three tabs exist and each one has at least one data row.
        await(() -> tabs.size() == 3 && rows(tabs.get(0)) > 0 && rows(tabs.get(1)) > 0 && rows(tabs.get(2)) > 0);
        assertTrue(tabs.get(0) instanceof DynamicNewsFragment);
        assertTrue(tabs.get(1) instanceof DynamicPageFragment);
        assertTrue(tabs.get(2) instanceof DynamicPageTopicFragment);
        ListView news = tabs.get(0).getView().findViewById(R.id.listview);
        assertEquals("二号的装备评测", ((NewsEntity) news.getItemAtPosition(news.getHeaderViewsCount())).getArticleTitle());
        int first = news.getHeaderViewsCount();
        // Passes a real row view from the adapter to the click instead of null.
        news.performItemClick(news.getAdapter().getView(first, null, news), first, first);
        // The article row starts an activity that carries "301" as parameter1.
        assertEquals("301", shadowOf(page).getNextStartedActivity().getStringExtra("parameter1"));
        assertEquals(1, rows(tabs.get(1)));
        assertEquals(1, rows(tabs.get(2)));

        TextView follow = page.findViewById(R.id.tv_homepage_follow);
        // The button starts in the followed state because 10001 already follows 10002.
        assertEquals("已关注", follow.getText().toString());
        follow.performClick();
        await(() -> "关注".contentEquals(follow.getText()));
        assertEquals("关注", follow.getText().toString());
        assertFalse(serverFollows());
        follow.performClick();
        await(() -> "已关注".contentEquals(follow.getText()));
        assertTrue(serverFollows());
    }

    @Test
    public void aFailedCommentsPageIsAskedForAgainAndARecreatedListKeepsItsFooter() throws Exception {
        // Copies the first seeded comment 11 times with ids "312" through "3112" ("31" + 2 up to
        // "31" + 12); the test expects 10 rows after page 1 and 12 after page 2, so the total is
        // 12 comments.
        JsonArray comments = server.store.seed.getAsJsonObject("homes").getAsJsonObject("10002").getAsJsonArray("comments");
        for (int i = 2; i <= 12; i++) {
            JsonObject one = comments.get(0).getAsJsonObject().deepCopy();
            one.addProperty("id", "31" + i);
            comments.add(one);
        }
        // Keeps the original handler so the wrapper below can pass requests through to it.
        Endpoint pages = server.handler("/my/personalHome");
        // Single-element arrays let the lambda change these values.
        int[] calls = {0};
        boolean[] down = {false};
        // Counts every request to this path, failed ones included; while down is set it throws
        // instead of answering, so the app's request fails.
        server.on("/my/personalHome", call -> {
            calls[0]++;
            if (down[0]) throw new IllegalStateException("connection lost");
            return pages.answer(call);
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyHomepageDynamicActivity.class).putExtra("parameter1", "10002");
        MyHomepageDynamicActivity page = Robolectric.buildActivity(MyHomepageDynamicActivity.class, intent).setup().get();
        // Waits for all three tabs and a full first page of 10 comments on the second tab; this
        // first load is request 1.
        await(() -> page.getSupportFragmentManager().getFragments().size() == 3
                && rows(page.getSupportFragmentManager().getFragments().get(1)) == 10);
        DynamicPageFragment tab = (DynamicPageFragment) page.getSupportFragmentManager().getFragments().get(1);

        // page 2 fails; the next scroll to the bottom asks for page 2 again, not page 3
        down[0] = true;
        tab.loadNextPage();
        // The failed page-2 request is request 2.
        await(() -> calls[0] == 2);
        down[0] = false;
        // Calls loadNextPage on every poll and stops as soon as a third request reaches the
        // server.
        await(() -> {
            tab.loadNextPage();
            return calls[0] == 3;
        });
        // Twelve rows means page 2 was fetched again; a request for page 3 would find none of the
        // last 2 comments and leave 10 rows.
        await(() -> rows(tab) == 12);
        assertEquals(12, rows(tab));

        // the list made again when the tab's view comes back has its footer
        page.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        page.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        ListView list = tab.getView().findViewById(R.id.listview);
        assertEquals(1, list.getFooterViewsCount());
        assertEquals(12, rows(tab));
    }
}
