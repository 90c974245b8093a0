/*
 * Signs in as uid 10001 against a new StandInServer, then drives the follows screens through
 * Robolectric and checks both the list on screen and the follow data in the server's store. Each
 * test builds an activity from an Intent and polls with await until the list fills. It then clicks
 * either a row or that row's status button. Setup points ServerHost.PROPERTY at the server before
 * signing in. Teardown logs out and clears the property before stopping the server, so each test
 * has its own server and its own session.
 */
package com.app.micaihu.view.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.app.micaihu.R;
import com.app.micaihu.Steps;
import com.app.micaihu.bean.infor.AttentionAndFansBean;
import com.app.micaihu.manager.UserManager;
import com.app.micaihu.view.user.userinfo.activity.AttentionAndFansListActivity;
import com.app.micaihu.view.user.userinfo.activity.AttentionAndFansSwitchPageActivity;
import com.app.micaihu.view.user.userinfo.activity.MyHomepageDynamicActivity;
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

/** Follows and fans: the lists, a row opening the homepage, unfollow and follow again from a row. */
@RunWith(RobolectricTestRunner.class)
public class FollowsTest {
    /**
     * Recreated for each test; its store is read directly to check what the follow clicks changed.
     */
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        server = StandInServer.start(0);
        // Set before the sign-in step so that step's requests already go to this server.
        System.setProperty(ServerHost.PROPERTY, server.url());
        Steps.signInByCode(server, "13800000001");
    }

    @After
    public void stopServer() {
        UserManager.getInstance().logout();
        System.clearProperty(ServerHost.PROPERTY);
        server.stop();
    }

    /**
     * Polls up to 200 times, each time running queued main-looper work and then sleeping 25 ms, so
     * it gives up after about 5 s of sleep without failing; the assertions that follow report a
     * timeout. The final idle runs work posted by the last response even when the condition held
     * on the first check.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Counts data rows only: with 1 header, 1 footer and getCount 3, the result is 3 - 1 - 1 = 1.
     */
    private static int rows(ListView list) {
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * Asks the adapter for the view of the first data row, the position just after the headers,
     * and returns its status button.
     */
    private static android.view.View statusButton(ListView list) {
        int row = list.getHeaderViewsCount();
        return list.getAdapter().getView(row, null, list).findViewById(R.id.tvStatus);
    }

    /**
     * Matches the target together with its quotes, so "10002" is not found inside a longer id such
     * as "100021"; a uid with no follows array makes getAsJsonArray return null and the test fails
     * with a NullPointerException.
     */
    private boolean serverFollows(String uid, String target) {
        return server.store.object("mine").getAsJsonObject("follows").getAsJsonArray(uid).toString().contains("\"" + target + "\"");
    }

    @Test
    public void followsTabRowOpensHomepage() throws Exception {
        // as the mine tab opens it: tab "0" (follows) of the signed-in user
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AttentionAndFansSwitchPageActivity.class)
                .putExtra("parameter1", "0").putExtra("parameter2", "10001");
        AttentionAndFansSwitchPageActivity page = Robolectric.buildActivity(AttentionAndFansSwitchPageActivity.class, intent).setup().get();
        // Runs the work posted during setup so the tab's fragment and its view exist before they
        // are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = ((PullToRefreshListView) page.getSupportFragmentManager().getFragments().get(0)
                .getView().findViewById(R.id.prlv_listview)).getRefreshableView();
        await(() -> rows(list) > 0);
        // The server data this test expects gives 10001 exactly one followed account.
        assertEquals(1, rows(list));
        int first = list.getHeaderViewsCount();
        assertEquals("军迷二号", ((AttentionAndFansBean) list.getItemAtPosition(first)).getNickName());

        // Positions include the headers, so the first data row is clicked at index first rather
        // than 0.
        list.performItemClick(null, first, first);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(MyHomepageDynamicActivity.class.getName(), next.getComponent().getClassName());
        // The homepage is opened for the followed account's uid, not for the viewer's uid.
        assertEquals("10002", next.getStringExtra("parameter1"));
    }

    @Test
    public void unfollowAndFollowFromTheList() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AttentionAndFansListActivity.class)
                .putExtra("parameter1", true).putExtra("parameter2", "10001");
        AttentionAndFansListActivity page = Robolectric.buildActivity(AttentionAndFansListActivity.class, intent).setup().get();
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.prlv_listview)).getRefreshableView();
        await(() -> rows(list) > 0);
        // The row's bean is kept so the awaits below can watch its status change as each click's
        // response arrives.
        AttentionAndFansBean row = (AttentionAndFansBean) list.getItemAtPosition(list.getHeaderViewsCount());

        // Unfollowing sets the row's status to "0" and removes 10002 from 10001's follows on the
        // server.
        statusButton(list).performClick();
        await(() -> "0".equals(row.getStatus()));
        assertEquals("0", row.getStatus());
        assertFalse(serverFollows("10001", "10002"));

        // The button is fetched again for the second click; following back sets the status to "1"
        // and adds 10002 again.
        statusButton(list).performClick();
        await(() -> "1".equals(row.getStatus()));
        assertTrue(serverFollows("10001", "10002"));
    }
}
