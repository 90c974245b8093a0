/*
 * Exercises BlacklistActivity for a signed-in account against a StandInServer reached through the
 * ServerHost property. The helpers count data rows by taking header and footer views off
 * ListView.getCount, and read each row's BlacklistBean nick name by position past the headers. The
 * tests call the pull-up and pull-down handlers directly to page and restart, and use an account
 * with no entries to see the empty message. For the error page they point the property at a
 * stopped server, then point it back and tap retry.
 */
package com.app.micaihu.view.set;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.Steps;
import com.app.micaihu.bean.infor.BlacklistBean;
import com.app.micaihu.manager.UserManager;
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

/** The blacklist page against the stand-in server: pages of 5, empty list, error page and retry. */
@RunWith(RobolectricTestRunner.class)
public class BlacklistActivityTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        server = StandInServer.start(0);
        System.setProperty(ServerHost.PROPERTY, server.url());
    }

    @After
    public void stopServer() {
        // Logging out here keeps one test's user from carrying into the next.
        UserManager.getInstance().logout();
        System.clearProperty(ServerHost.PROPERTY);
        server.stop();
    }

    /** a seeded account (uid 1000n, number 1380000000n) signs in by code */
    private void signIn(String uid) throws Exception {
        UserManager.getInstance().logout();
        // The phone number is "1380000" plus the uid without its first character, so uid 10001
        // gives 13800000001. Logging out first means each sign-in starts from no user.
        Steps.signInByCode(server, "1380000" + uid.substring(1));
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Counts data rows only. With one header, one footer and 5 items, getCount is 7 and this
     * returns 5.
     */
    private static int rows(ListView list) {
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static String name(ListView list, int row) {
        return ((BlacklistBean) list.getItemAtPosition(list.getHeaderViewsCount() + row)).getNickName();
    }

    @Test
    public void listsPagesThenRefreshStartsOver() throws Exception {
        signIn("10001");
        BlacklistActivity page = Robolectric.buildActivity(BlacklistActivity.class).setup().get();
        PullToRefreshListView refresh = page.findViewById(R.id.prlv_listview);
        ListView list = refresh.getRefreshableView();
        // Account 10001 has seven entries, and the first page shows 5 of them.
        await(() -> rows(list) > 0);
        assertEquals(5, rows(list));
        assertEquals("拉黑一", name(list, 0));

        // Called directly instead of a swipe, to load and append the next page.
        page.onPullUpToRefresh(refresh);
        await(() -> rows(list) > 5);
        // The second page brings the remaining 2, so row index 6 is the seventh entry.
        assertEquals(7, rows(list));
        assertEquals("拉黑七", name(list, 6));

        // Pull-down reloads from the first page, so the 7 rows shrink back to 5.
        page.onPullDownToRefresh(refresh);
        await(() -> rows(list) < 7);
        assertEquals(5, rows(list));
    }

    @Test
    public void emptyBlacklistShowsItsMessage() throws Exception {
        signIn("10002");
        BlacklistActivity page = Robolectric.buildActivity(BlacklistActivity.class).setup().get();
        // error_page sits inside the load view and carries both the empty message and the error
        // message.
        TextView state = page.findViewById(R.id.ld_loadview).findViewById(R.id.error_page);
        await(() -> state.getVisibility() == View.VISIBLE);
        assertEquals("黑名单为空", state.getText().toString());
        assertEquals(0, rows(((PullToRefreshListView) page.findViewById(R.id.prlv_listview)).getRefreshableView()));
    }

    @Test
    public void unreachableServerShowsErrorAndTapRetries() throws Exception {
        signIn("10001");
        // A server that is started and then stopped leaves a URL with nothing listening, so the
        // page's request fails.
        StandInServer gone = StandInServer.start(0);
        gone.stop();
        System.setProperty(ServerHost.PROPERTY, gone.url());
        BlacklistActivity page = Robolectric.buildActivity(BlacklistActivity.class).setup().get();
        View loadView = page.findViewById(R.id.ld_loadview);
        TextView state = loadView.findViewById(R.id.error_page);
        await(() -> state.getVisibility() == View.VISIBLE);
        assertEquals("网络异常，点击重试", state.getText().toString());

        // The property points back at the live server before the tap, so the retry reaches it.
        System.setProperty(ServerHost.PROPERTY, server.url());
        state.performClick();
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.prlv_listview)).getRefreshableView();
        await(() -> rows(list) > 0);
        assertEquals(5, rows(list));
        // After a successful retry, the whole load view is hidden, not only its message.
        assertEquals(View.GONE, loadView.getVisibility());
    }
}
