package com.app.micaihu.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.micaihu.R;
import com.app.micaihu.api.PrefKeys;
import com.app.micaihu.cache.CacheStore;
import com.app.micaihu.view.lunch.LunchActivity;
import com.app.micaihu.view.main.dialog.MainAgreeDialogFragment;
import com.app.micaihu.view.newsdetail.NewsDetailActivity;
import com.blankj.utilcode.util.SPUtils;
import com.igexin.sdk.PushManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.core.net.interceptor.ServerHost;
import standin.server.StandInServer;

/** Push: registered once the user consents; an article push opens the article unless it was read. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0);
        System.setProperty(ServerHost.PROPERTY, server.url());
    }

    @After
    public void stopServer() {
        // SPUtils keeps its preferences across tests: the next test starts unconsented again
        SPUtils.getInstance().remove(PrefKeys.isFirstShowAgreement);
        System.clearProperty(ServerHost.PROPERTY);
        server.stop();
    }

    private Intent openedArticle() {
        // Each getNextStartedActivity call removes the intent it returns, so one call empties the
        // queue and returns null when no article screen is in it.
        for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
            if (NewsDetailActivity.class.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }

    @Test
    public void afterConsentAnArticlePushOpensItUnlessAlreadyRead() {
        ActivityController<LunchActivity> controller = Robolectric.buildActivity(LunchActivity.class).setup();
        LunchActivity lunch = controller.get();
        // Idling commits the agreement dialog fragment, so the lookup by tag below can find it.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment agree = lunch.getSupportFragmentManager().findFragmentByTag(MainAgreeDialogFragment.class.getSimpleName());
        ((TextView) agree.requireView().findViewById(R.id.tvAgree)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Called only to drain what the launch screen started during consent, so the later check
        // sees only what the push opened.
        openedArticle();

        String push = "{\"articleId\":\"77\",\"articleType\":\"1\",\"showType\":\"0\"}";
        // deliver reports true both times; only what it opens changes between the two deliveries.
        assertTrue(PushManager.getInstance().deliver(app, push));
        shadowOf(Looper.getMainLooper()).idle();
        Intent article = openedArticle();
        // The push's articleId 77 arrives as parameter1, with from set to 2.
        assertEquals("77", article.getStringExtra("parameter1"));
        assertEquals("2", article.getStringExtra("from"));

        // once in the reading history the same push opens nothing
        CacheStore.getInstance().put("77", push);
        // With "77" now in CacheStore, this second delivery should open no article.
        assertTrue(PushManager.getInstance().deliver(app, push));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(openedArticle());
        // The launch screen is ended through its controller, so its timers stop posting.
        controller.pause().stop().destroy();
    }
}
