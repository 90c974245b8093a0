package com.app.micaihu.view.home.original;

import static com.app.micaihu.Steps.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.app.micaihu.R;
import com.app.micaihu.ad.toutiao.DislikeDialog;
import com.app.micaihu.ad.toutiao.TtSdkInitializer;
import com.app.micaihu.bean.news.NewsEntity;
import com.app.micaihu.utils.AppDataManager;
import com.app.micaihu.view.home.original.fragment.OriginalVideoListFragment;
import com.app.micaihu.view.main.MainActivity;
import com.app.micaihu.view.newsdetail.VideoDetailActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import app.core.net.interceptor.ServerHost;
import standin.server.StandInServer;

/** The original-video channel as HomeFragment makes it: videos under the feed ad, the ad's dislike, a like, a row opens the video. */
@RunWith(RobolectricTestRunner.class)
public class OriginalVideoListFragmentTest {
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

    private static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    @Test
    public void videosUnderTheFeedAdLikeAndOpen() throws Exception {
        TtSdkInitializer.init(null);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        OriginalVideoListFragment page = new OriginalVideoListFragment();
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
        until(() -> !adapter.getData().isEmpty());
        // the page's ad config heads the list, then the two videos
        assertEquals(3, adapter.getData().size());
        assertTrue(((NewsEntity) adapter.getData().get(0)).getNativeAd() != null);

        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2560, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2560);
        int first = adapter.getHeaderLayoutCount();
        FrameLayout express = list.findViewHolderForAdapterPosition(first).itemView.findViewById(R.id.view_express);
        until(() -> express.getChildCount() > 0);
        findText(express, "×").performClick();
        DislikeDialog dislike = (DislikeDialog) ShadowDialog.getLatestDialog();
        ListView words = dislike.findViewById(R.id.lv_dislike_custom);
        words.performItemClick(words, 0, 0);
        assertEquals(View.GONE, express.getVisibility());

        View row = list.findViewHolderForAdapterPosition(first + 1).itemView;
        assertEquals("15", ((TextView) row.findViewById(R.id.tvZan)).getText().toString());
        row.findViewById(R.id.flLaudContainer).performClick();
        assertEquals("16", ((TextView) row.findViewById(R.id.tvZan)).getText().toString());
        assertTrue(AppDataManager.getInstance().isPraised("601", true));

        row.performClick();
        Intent video = shadowOf(host).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("601", video.getStringExtra("parameter1"));
    }
}
