/*
 * Tests the recommended feed inside MainActivity's legion tab and supplies the openFeed and signIn
 * helpers that the other topic tests call. One test has a second user post through HttpUtils, then
 * starts a refresh from the top of the list. It expects the new post first, then a row whose ctype
 * is "100", then the earlier first page. The other test marks any feed as stale and triggers the
 * check through EventBus. It expects a whole reload with no divider row, and then checks that the
 * post button starts PostSendActivity.
 */
package com.app.micaihu.view.main.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.app.micaihu.R;
import com.app.micaihu.Steps;
import com.app.micaihu.api.PrefKeys;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.topic.PostItemBean;
import com.app.micaihu.http.HttpCallback;
import com.app.micaihu.http.params.RequestParams;
import com.app.micaihu.manager.UserManager;
import com.app.micaihu.utils.HttpUtils;
import com.app.micaihu.view.lunch.LunchActivityTest;
import com.app.micaihu.view.main.MainActivity;
import com.app.micaihu.view.main.fragment.LegionFragment;
import com.app.micaihu.view.main.topic.fragment.TopicRecommendFragment;
import com.app.utils.pulltorefresh.PullToRefreshListView;
import com.blankj.utilcode.util.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.core.net.interceptor.ServerHost;
import standin.server.StandInServer;

/** The legion tab's recommended posts: first page, then a pull from the top puts new posts above the divider row. */
@RunWith(RobolectricTestRunner.class)
public class PostFeedTest {
    /**
     * One server per test; each test starts from whatever the server seeds at start.
     */
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0);
        System.setProperty(ServerHost.PROPERTY, server.url());
    }

    @After
    public void stopServer() {
        UserManager.getInstance().logout();
        System.clearProperty(ServerHost.PROPERTY);
        server.stop();
    }

    /** the recommended page of the legion tab, once its first page has arrived */
    static TopicRecommendFragment openFeed(MainActivity main) throws InterruptedException {
        LegionFragment legion = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof LegionFragment) {
                legion = (LegionFragment) f;
            }
        }
        assertNotNull(legion);
        TopicRecommendFragment feed = null;
        for (Fragment f : legion.getChildFragmentManager().getFragments()) {
            if (f instanceof TopicRecommendFragment) {
                feed = (TopicRecommendFragment) f;
            }
        }
        assertNotNull(feed);
        // A final copy is needed because feed is reassigned in the loop and the lambda may only
        // capture effectively final locals.
        final TopicRecommendFragment page = feed;
        LunchActivityTest.until(() -> page.getDataList() != null && !page.getDataList().isEmpty(), 5000);
        return feed;
    }

    /** a seeded account (uid 1000n, number 1380000000n) signs in by code */
    static void signIn(StandInServer server, String uid) throws Exception {
        UserManager.getInstance().logout();
        Steps.signInByCode(server, "1380000" + uid.substring(1));
    }

    @Test
    public void pullFromTopPutsNewPostsAboveTheDivider() throws Exception {
        SPUtils.getInstance().put(PrefKeys.indexButtonSwitch, false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TopicRecommendFragment feed = openFeed(main);
        List<PostItemBean> items = feed.getDataList();
        // The server's first page holds two posts.
        assertEquals(2, items.size());
        assertEquals("今天的阅兵太震撼了", items.get(0).getContent());

        // someone else posts meanwhile
        signIn(server, "10002");
        RequestParams params = new RequestParams();
        params.put("uid", "10002");
        params.put("content", "新来的帖子");
        // A one-element array lets the callback hand its result to the waiting lambda. If the
        // request never succeeds the slot stays null and the wait runs out after 5000 ms.
        final DataBean<?>[] sent = new DataBean[1];
        HttpUtils.post("http://api.forum.example/topic/leaveWords", DataBean.class, "test", params,
                new HttpCallback<DataBean>() {
                    @Override
                    public void onSuccess(DataBean data) {
                        sent[0] = data;
                    }
                });
        LunchActivityTest.until(() -> sent[0] != null, 5000);

        PullToRefreshListView list = feed.getView().findViewById(R.id.prlv_listview);
        // Starts a refresh from the top, as a pull would.
        list.setRefreshing();
        // items is the list the fragment holds, so the refresh is seen in place, without fetching
        // the list again.
        LunchActivityTest.until(() -> items.size() > 2, 5000);
        // Four items: the new post, the divider row with ctype "100", and the two earlier posts.
        assertEquals(4, items.size());
        assertEquals("新来的帖子", items.get(0).getContent());
        assertEquals("100", items.get(1).getCtype());
        assertEquals("今天的阅兵太震撼了", items.get(2).getContent());
        // The adapter may hold extra rows, so only a lower bound of four is checked.
        assertTrue(((ListView) list.getRefreshableView()).getAdapter().getCount() >= 4);
    }

    /** a post through the server's own path, as another reader would send it */
    private void postAs(String uid, String content) throws Exception {
        signIn(server, uid);
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("content", content);
        final DataBean<?>[] sent = new DataBean[1];
        HttpUtils.post("http://api.forum.example/topic/leaveWords", DataBean.class, "test", params,
                new HttpCallback<DataBean>() {
                    @Override
                    public void onSuccess(DataBean data) {
                        sent[0] = data;
                    }
                });
        LunchActivityTest.until(() -> sent[0] != null, 5000);
    }

    @Test
    public void staleFeedReloadsWholeAndThePostButtonOpensTheSendPage() throws Exception {
        // a feed older than the configured window (here any age) reloads on the staleness check
        com.app.micaihu.manager.AppConfigManager.getInstance().putString(PrefKeys.topicExpireTime, "-1");
        SPUtils.getInstance().put(PrefKeys.indexButtonSwitch, false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TopicRecommendFragment feed = openFeed(main);
        List<PostItemBean> items = feed.getDataList();
        postAs("10002", "过时之后的帖子");

        // A Bundle with type 4 posted on the default EventBus starts the staleness check.
        android.os.Bundle check = new android.os.Bundle();
        check.putInt("type", 4);
        de.greenrobot.event.EventBus.getDefault().post(check);
        LunchActivityTest.until(() -> items.size() > 2, 5000);
        // Three items and no divider: a stale feed is replaced whole, unlike the refresh above,
        // which adds the new post and a divider row on top.
        assertEquals(3, items.size());
        assertEquals("过时之后的帖子", items.get(0).getContent());
        assertEquals("今天的阅兵太震撼了", items.get(1).getContent());

        // The post button only starts the page; the started intent is read from the activity's
        // shadow.
        feed.getView().findViewById(R.id.rocket_image).performClick();
        assertEquals(PostSendActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
