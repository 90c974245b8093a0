package com.app.micaihu.view.home.exclusive;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.app.micaihu.R;
import com.app.micaihu.api.Config;
import com.app.micaihu.view.home.exclusive.fragment.ExclusiveListFragment;
import com.app.micaihu.view.main.MainActivity;
import com.app.micaihu.view.newsdetail.NewsDetailActivity;
import com.app.micaihu.view.newsdetail.VideoDetailActivity;
import com.app.micaihu.view.newsdetail.VideoShowActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.core.net.interceptor.ServerHost;
import standin.server.StandInServer;

/** The exclusive channel as HomeFragment makes it: a column opens its video room, rows open by type. */
@RunWith(RobolectricTestRunner.class)
public class ExclusiveListFragmentTest {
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
    public void columnsOpenTheirRoomAndRowsOpenByType() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ExclusiveListFragment page = new ExclusiveListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(Config.Extra.id, "3");
        page.setArguments(bundle);
        page.setRefreshingListener(new MainActivity.ActionCallback() {
            @Override
            public void onPrimaryAction() {
            }

            @Override
            public void onSecondaryAction() {
            }
        });
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        RecyclerView list = host.findViewById(R.id.rvList);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        for (int i = 0; i < 200 && adapter.getData().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals(2, adapter.getData().size());

        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        RecyclerView columns = host.findViewById(R.id.rvHeader);
        View column = columns.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("军武次位面", ((TextView) column.findViewById(R.id.tvName)).getText().toString());
        column.performClick();
        Intent room = shadowOf(host).getNextStartedActivity();
        assertEquals(VideoShowActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("7", room.getStringExtra("parameter1"));

        int first = adapter.getHeaderLayoutCount();
        list.findViewHolderForAdapterPosition(first).itemView.performClick();
        Intent article = shadowOf(host).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("321", article.getStringExtra("parameter1"));
        list.findViewHolderForAdapterPosition(first + 1).itemView.performClick();
        Intent video = shadowOf(host).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("331", video.getStringExtra("parameter1"));
    }
}
