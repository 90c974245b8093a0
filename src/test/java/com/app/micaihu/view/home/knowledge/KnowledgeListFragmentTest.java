package com.app.micaihu.view.home.knowledge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.app.micaihu.R;
import com.app.micaihu.bean.news.NewsEntity;
import com.app.micaihu.view.home.knowledge.fragment.KnowledgeListFragment;
import com.app.micaihu.view.main.MainActivity;
import com.app.micaihu.view.newsdetail.VideoDetailActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.core.net.interceptor.ServerHost;
import standin.server.StandInServer;

/** The knowledge channel as HomeFragment makes it: the server's videos, the author bar opens the video. */
@RunWith(RobolectricTestRunner.class)
public class KnowledgeListFragmentTest {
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
    public void listsTheVideosAndTheAuthorBarOpensOne() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        KnowledgeListFragment page = new KnowledgeListFragment();
        boolean[] refreshed = {false};
        page.setRefreshingListener(new MainActivity.ActionCallback() {
            @Override
            public void onPrimaryAction() {
            }

            @Override
            public void onSecondaryAction() {
                refreshed[0] = true;
            }
        });
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        RecyclerView list = host.findViewById(R.id.rvList);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        for (int i = 0; i < 200 && adapter.getData().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals(1, adapter.getData().size());
        assertEquals("坦克装甲的原理", ((NewsEntity) adapter.getData().get(0)).getArticleTitle());
        assertTrue(refreshed[0]);

        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        View row = list.findViewHolderForAdapterPosition(adapter.getHeaderLayoutCount()).itemView;
        row.findViewById(R.id.llBottom).performClick();
        Intent video = shadowOf(host).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("501", video.getStringExtra("parameter1"));
    }
}
