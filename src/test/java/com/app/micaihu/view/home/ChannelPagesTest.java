package com.app.micaihu.view.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.micaihu.R;
import com.app.micaihu.api.PrefKeys;
import com.app.micaihu.view.home.exclusive.fragment.ExclusiveListFragment;
import com.app.micaihu.view.home.focusnews.fragment.FocusNewsListFragment;
import com.app.micaihu.view.home.knowledge.fragment.KnowledgeListFragment;
import com.app.micaihu.view.home.original.fragment.OriginalVideoListFragment;
import com.app.micaihu.view.home.questions.fragment.QuestionsListFragment;
import com.app.micaihu.view.main.MainActivity;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.core.net.interceptor.ServerHost;
import standin.server.StandInServer;

/** The home tab builds one page per channel by the channel's type, and a channel page shows its list. */
@RunWith(RobolectricTestRunner.class)
public class ChannelPagesTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0);
        System.setProperty(ServerHost.PROPERTY, server.url());
    }

    @After
    public void stopServer() {
        System.clearProperty(ServerHost.PROPERTY);
        server.stop();
    }

    @Test
    public void eachChannelTypeGetsItsPage() throws Exception {
        String[] types = {"isVideoGame", "isQuestion", "isVideo", "isExclusives", "isFocusNews"};
        for (int i = 0; i < types.length; i++) {
            server.store.list("channels").add(JsonParser.parseString(
                    "{\"id\": \"" + (11 + i) + "\", \"title\": \"频道" + i + "\", \"type\": \"" + types[i] + "\"}"));
        }
        SPUtils.getInstance().put(PrefKeys.indexButtonSwitch, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.mViewPager);
        for (int i = 0; i < 200 && (pager.getAdapter() == null || pager.getAdapter().getCount() < 7); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        FragmentStatePagerAdapter pages = (FragmentStatePagerAdapter) pager.getAdapter();
        assertEquals(7, pages.getCount());
        Class<?>[] expected = {KnowledgeListFragment.class, QuestionsListFragment.class,
                OriginalVideoListFragment.class, ExclusiveListFragment.class, FocusNewsListFragment.class};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], pages.getItem(2 + i).getClass());
        }

        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment knowledge = pages.getItem(2);
        RecyclerView list = knowledge.requireView().findViewById(R.id.rvList);
        for (int i = 0; i < 200 && (list.getAdapter() == null || ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().isEmpty()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals(1, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
    }
}
