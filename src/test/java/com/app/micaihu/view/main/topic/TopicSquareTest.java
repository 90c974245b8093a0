/*
 * Adds a TopicFragment to MainActivity by hand and checks its two pages: recommend at index 0 and
 * essence at index 1, each a TopicRecommendFragment with its own list. It then follows a topic
 * through a TopicAdapter row built outside any list, which must set the static flag
 * AppFlags.topicAttentionChanged. Paging away from the essence page and back must reload it and
 * clear the flag.
 */
package com.app.micaihu.view.main.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.app.micaihu.R;
import com.app.micaihu.api.AppFlags;
import com.app.micaihu.bean.topic.PostItemBean;
import com.app.micaihu.bean.topic.TopicInfo;
import com.app.micaihu.manager.UserManager;
import com.app.micaihu.view.lunch.LunchActivityTest;
import com.app.micaihu.view.main.MainActivity;
import com.app.micaihu.view.main.topic.adapter.TopicAdapter;
import com.app.micaihu.view.main.topic.fragment.TopicFragment;
import com.app.micaihu.view.main.topic.fragment.TopicRecommendFragment;
import com.blankj.utilcode.util.GsonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.core.net.interceptor.ServerHost;
import standin.server.StandInServer;

/** The topic square in the main screen: 推荐 / 精华 pages; following a topic makes the 精华 page reload once. */
@RunWith(RobolectricTestRunner.class)
public class TopicSquareTest {
    /**
     * One server per test, stopped after the user logs out.
     */
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0);
        System.setProperty(ServerHost.PROPERTY, server.url());
        // The flag is static, so it is reset here so that no earlier test decides the final
        // assertion.
        AppFlags.topicAttentionChanged = false;
    }

    @After
    public void stopServer() {
        UserManager.getInstance().logout();
        System.clearProperty(ServerHost.PROPERTY);
        server.stop();
    }

    @Test
    public void essencePageAndTopicFollow() throws Exception {
        PostFeedTest.signIn(server, "10001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TopicFragment square = new TopicFragment();
        // android.R.id.content is the activity's root; commitNow attaches the fragment before the
        // next line.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, square).commitNow();
        // Idling lets the square create its two child pages, which the next lines index.
        shadowOf(Looper.getMainLooper()).idle();
        TopicRecommendFragment recommend = (TopicRecommendFragment) square.getFragments().get(0);
        TopicRecommendFragment essence = (TopicRecommendFragment) square.getFragments().get(1);
        LunchActivityTest.until(() -> essence.getDataList() != null && !essence.getDataList().isEmpty()
                && recommend.getDataList() != null && !recommend.getDataList().isEmpty(), 5000);
        // The server gives one essence post and two recommended posts.
        assertEquals(1, essence.getDataList().size());
        assertEquals("欢迎来到军团广场", ((PostItemBean) essence.getDataList().get(0)).getContent());
        assertEquals(2, recommend.getDataList().size());

        // The essence tab must move the pager to page 1 and mark the tab selected.
        square.getView().findViewById(R.id.topicEssence).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = square.getView().findViewById(R.id.mViewPager);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(square.getView().findViewById(R.id.topicEssence).isSelected());

        List<TopicInfo> topics = new ArrayList<>();
        // A single topic with id "7", not followed yet, since isAttention is "0".
        topics.add(GsonUtils.fromJson("{\"topicId\":\"7\",\"title\":\"阅兵\",\"isAttention\":\"0\"}", TopicInfo.class));
        TopicAdapter adapter = new TopicAdapter(topics, main);
        // A FrameLayout serves as the parent to inflate against, so the row works without a
        // ListView.
        View row = adapter.getView(0, null, new FrameLayout(main));
        TextView follow = row.findViewById(R.id.attention);
        follow.performClick();
        // The flag turns true once the follow request succeeds; the bean and the button text must
        // have changed by then.
        LunchActivityTest.until(() -> AppFlags.topicAttentionChanged, 5000);
        assertTrue(topics.get(0).getIsAttention());
        assertEquals(main.getString(R.string.homepage_attentioned), follow.getText().toString());

        // back to 推荐 and again to 精华: the followed change reloads 精华 once
        pager.setCurrentItem(0);
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppFlags.topicAttentionChanged);
    }
}
