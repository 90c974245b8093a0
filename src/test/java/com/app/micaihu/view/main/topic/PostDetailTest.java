/*
 * Runs one end-to-end scenario under Robolectric against a StandInServer that is started before
 * the test and stopped after it. A signed-in user opens the legion feed and clicks the first
 * post's row. The test then builds the detail screen by hand from the intent that MainActivity
 * recorded, and adds a comment and a like there. After the detail finishes, the same PostItemBean
 * the feed holds must show both counts. A second detail built from that intent must show the like
 * again as the server reports it.
 */
package com.app.micaihu.view.main.topic;

import static com.app.micaihu.Steps.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.api.PrefKeys;
import com.app.micaihu.bean.topic.PostItemBean;
import com.app.micaihu.manager.UserManager;
import com.app.micaihu.view.lunch.LunchActivityTest;
import com.app.micaihu.view.main.MainActivity;
import com.app.micaihu.view.main.topic.fragment.TopicRecommendFragment;
import com.blankj.utilcode.util.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.core.net.interceptor.ServerHost;
import standin.server.StandInServer;

/** A post opened from the feed: a comment added and a like given there show in the feed's row afterwards, the like on the server. */
@RunWith(RobolectricTestRunner.class)
public class PostDetailTest {
    /**
     * One server per test, created in startServer and stopped in stopServer.
     */
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server take any free port; its real address is then read back through
        // url().
        server = StandInServer.start(0);
        // Set before any activity is built, so the app's requests go to this server from the first
        // call.
        System.setProperty(ServerHost.PROPERTY, server.url());
    }

    @After
    public void stopServer() {
        // Logging out and clearing the property keep the session and the address from leaking into
        // the next test.
        UserManager.getInstance().logout();
        System.clearProperty(ServerHost.PROPERTY);
        server.stop();
    }

    @Test
    public void commentAndLikeFromTheDetailReachTheFeedRow() throws Exception {
        // The uid "10001" becomes the phone number "13800000001" inside signIn.
        PostFeedTest.signIn(server, "10001");
        SPUtils.getInstance().put(PrefKeys.indexButtonSwitch, false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TopicRecommendFragment feed = PostFeedTest.openFeed(main);
        // The same bean object the feed holds, kept so the counts can be checked after the detail
        // closes.
        PostItemBean first = (PostItemBean) feed.getDataList().get(0);
        LunchActivityTest.until(() -> findText(feed.getView(), first.getContent()) != null, 3000);
        View row = findText(feed.getView(), first.getContent());
        // Climbs from the matched TextView to the view whose parent is the ListView, so the click
        // lands on the whole row.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        // Robolectric records the start instead of launching, so the recorded intent is used to
        // build the detail by hand.
        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(10001, opened.requestCode);
        assertEquals(PostDetailActivity.class.getName(), opened.intent.getComponent().getClassName());

        PostDetailActivity detail = Robolectric.buildActivity(PostDetailActivity.class, opened.intent).setup().get();
        TextView reply = detail.findViewById(R.id.tv_reply);
        // A reply count of "0" shows the detail's data has arrived and the post has no comments
        // yet.
        LunchActivityTest.until(() -> "0".contentEquals(reply.getText()), 5000);
        assertEquals(first.getContent(), ((TextView) detail.findViewById(R.id.tv_content)).getText().toString());

        ((EditText) detail.findViewById(R.id.et_comment)).setText("说得好");
        detail.findViewById(R.id.tv_send).performClick();
        LunchActivityTest.until(() -> "1".contentEquals(reply.getText()), 5000);
        ViewGroup comments = detail.findViewById(R.id.ll_comments);
        // The new comment is expected as the last child; endsWith allows for any text the row puts
        // before the comment.
        TextView last = (TextView) comments.getChildAt(comments.getChildCount() - 1);
        assertTrue(last.getText().toString().endsWith("说得好"));
        detail.findViewById(R.id.fl_praise).performClick();
        // The like count is checked at once, without waiting.
        assertEquals("1", ((TextView) detail.findViewById(R.id.tv_praise)).getText().toString());

        detail.finish();
        // The counts reach the feed only after finish, so the wait starts there; both counts are
        // strings.
        LunchActivityTest.until(() -> "1".equals(first.getReplyNum()), 2000);
        assertEquals("1", first.getPraiseNum());
        assertEquals("1", first.getReplyNum());

        // the like is the server's: the post opened again shows it
        TextView praise = Robolectric.buildActivity(PostDetailActivity.class, opened.intent).setup().get().findViewById(R.id.tv_praise);
        LunchActivityTest.until(() -> "1".contentEquals(praise.getText()), 5000);
        assertEquals("1", praise.getText().toString());
    }
}
