/*
 * Opens three screens reachable from the message and mine tabs directly, using the Intents those
 * tabs build, after signing in by code against a local server. The await helper idles the main
 * looper and sleeps 25 ms, up to 200 times, until its condition holds. rows counts list entries
 * minus headers and footers. The invite test submits two codes and reads the server's store to
 * confirm the outcome of each.
 */
package com.app.micaihu.view.main.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.app.micaihu.R;
import com.app.micaihu.Steps;
import com.app.micaihu.bean.comment.MyComment;
import com.app.micaihu.bean.infor.AttentionAndFansBean;
import com.app.micaihu.manager.UserManager;
import com.app.micaihu.view.main.msgcenter.MsgCenterListActivity;
import com.app.micaihu.view.user.userinfo.activity.AttentionAndFansListActivity;
import com.app.micaihu.view.user.usertask.InvicodeActivity;
import com.app.utils.pulltorefresh.PullToRefreshListView;
import com.blankj.utilcode.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import app.core.net.interceptor.ServerHost;
import standin.server.StandInServer;

/** Screens the message and mine tabs open, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MineScreensTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        // Port 0 lets the system pick a free port.
        server = StandInServer.start(0);
        System.setProperty(ServerHost.PROPERTY, server.url());
        // Every test runs signed in; stopServer logs out, so the next test starts signed out.
        Steps.signInByCode(server, "13800000001");
    }

    @After
    public void stopServer() {
        // Logs out while the server is still running.
        UserManager.getInstance().logout();
        System.clearProperty(ServerHost.PROPERTY);
        server.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 25 ms, about five seconds; the final idle runs whatever the last
        // response posted.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ListView list(Activity page) {
        // The refreshable view inside PullToRefreshListView is the ListView that holds the rows.
        return ((PullToRefreshListView) page.findViewById(R.id.prlv_listview)).getRefreshableView();
    }

    private static int rows(ListView list) {
        // For example, a count of 4 with one header and one footer gives 2 rows.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void commentMessagesListed() throws Exception {
        // as MessageFragment opens a category of type 1
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MsgCenterListActivity.class)
                .putExtra("parameter1", "1").putExtra("title_name", "评论");
        ListView list = list(Robolectric.buildActivity(MsgCenterListActivity.class, intent).setup().get());
        // Waits for any row, then requires exactly two.
        await(() -> rows(list) > 0);
        assertEquals(2, rows(list));
        // The first data row, read after the header offset, is the comment "说得好".
        assertEquals("说得好", ((MyComment) list.getItemAtPosition(list.getHeaderViewsCount())).getContent());
    }

    @Test
    public void fansListed() throws Exception {
        // as MessageFragment opens "my fans" (type 4)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AttentionAndFansListActivity.class)
                .putExtra("parameter1", false).putExtra("parameter2", "10002");
        // parameter1 false with parameter2 "10002" opens the fans list of user 10002.
        ListView list = list(Robolectric.buildActivity(AttentionAndFansListActivity.class, intent).setup().get());
        await(() -> rows(list) > 0);
        AttentionAndFansBean fan = (AttentionAndFansBean) list.getItemAtPosition(list.getHeaderViewsCount());
        // The first fan is user 10001.
        assertEquals("10001", fan.getUid());
        assertEquals("军迷一号", fan.getNickName());
    }

    @Test
    public void inviteCodeAcceptedOnceOnly() throws Exception {
        InvicodeActivity page = Robolectric.buildActivity(InvicodeActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.et_code)).setText("mc10001");
        // First code "mc10001": a toast appears, the page stays open, and no invitedBy entry for
        // 10001 is stored.
        page.findViewById(R.id.tv_submit).performClick();
        // Waits on a toast rather than on finishing, since this attempt is expected to keep the
        // page open.
        await(() -> ShadowToast.getLatestToast() != null);
        assertFalse(page.isFinishing());
        assertFalse(server.store.object("mine").getAsJsonObject("invitedBy").has("10001"));

        ((EditText) page.findViewById(R.id.et_code)).setText("MC10002");
        // Second code, "MC10002", in capitals.
        page.findViewById(R.id.tv_submit).performClick();
        await(page::isFinishing);
        assertTrue(page.isFinishing());
        // Accepted: the page finishes with RESULT_OK, and the store records 10002 as the inviter
        // of 10001.
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("10002", server.store.object("mine").getAsJsonObject("invitedBy").get("10001").getAsString());
    }
}
