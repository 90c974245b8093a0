package com.app.micaihu.view.home.focusnews;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.app.micaihu.R;
import com.app.micaihu.view.home.focusnews.fragment.FocusNewsListFragment;
import com.app.micaihu.view.main.MainActivity;
import com.app.micaihu.view.newsdetail.NewsDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.core.net.interceptor.ServerHost;
import standin.server.StandInServer;

/** The focus-news channel as HomeFragment makes it: the news by date, a row opens its article. */
@RunWith(RobolectricTestRunner.class)
public class FocusNewsListFragmentTest {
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
    public void newsByDateAndARowOpensItsArticle() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FocusNewsListFragment page = new FocusNewsListFragment();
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
        // the adapter is attached with the first answer
        for (int i = 0; i < 200 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // two dates, each with one news row
        assertEquals(4, list.getAdapter().getItemCount());

        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        assertEquals("2024-05-02", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvDate)).getText().toString());
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("新型驱逐舰入列", ((TextView) row.findViewById(R.id.tvTitle)).getText().toString());
        row.performClick();
        Intent article = shadowOf(host).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("401", article.getStringExtra("parameter1"));
    }
}
