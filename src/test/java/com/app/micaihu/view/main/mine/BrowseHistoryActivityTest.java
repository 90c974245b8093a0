/*
 * Checks the reading-history screen reached from the mine tab's menu, using articles written
 * straight into CacheStore. Setup clears CacheStore's static instance field by reflection, so a
 * store made for an earlier test's application is not reused. openFromMineMenu builds MainActivity
 * and finds the menu row showing the history label. It climbs to the RecyclerView's direct child
 * and clicks it, then builds BrowseHistoryActivity from the Intent that click started. The test
 * checks the order, reopening an article, and both answers of the clear dialog.
 */
package com.app.micaihu.view.main.mine;

import static com.app.micaihu.Steps.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.micaihu.R;
import com.app.micaihu.api.PrefKeys;
import com.app.micaihu.bean.news.NewsEntity;
import com.app.micaihu.cache.CacheStore;
import com.app.micaihu.view.main.MainActivity;
import com.app.micaihu.view.main.mine.activity.BrowseHistoryActivity;
import com.app.micaihu.view.newsdetail.NewsDetailActivity;
import com.blankj.utilcode.util.SPUtils;
import com.next.easynavigation.view.EasyNavigationBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import app.core.net.interceptor.ServerHost;
import standin.server.StandInServer;

/** Reading history, opened from the mine tab's menu: lists what CacheStore kept, reopens an article, clears after confirmation. */
@RunWith(RobolectricTestRunner.class)
public class BrowseHistoryActivityTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port.
        server = StandInServer.start(0);
        System.setProperty(ServerHost.PROPERTY, server.url());
        // the store is a process-wide singleton: drop one left by an earlier test's application
        Field instance = CacheStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // A null receiver is allowed in set because the field is static.
        instance.set(null, null);
    }

    @After
    public void stopServer() {
        System.clearProperty(ServerHost.PROPERTY);
        server.stop();
    }

    private static BrowseHistoryActivity openFromMineMenu() {
        // Stored before MainActivity is built, as in the other tests.
        SPUtils.getInstance().put(PrefKeys.indexButtonSwitch, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        EasyNavigationBar bar = main.findViewById(R.id.navigationBar);
        bar.B0(4, false);
        // Idling runs the work posted on the main looper before the menu is searched.
        shadowOf(Looper.getMainLooper()).idle();
        // findText returns a view inside rvMenu showing the history label, which may be nested
        // below the row.
        View row = findText(main.findViewById(R.id.rvMenu), main.getString(R.string.userinfor_history));
        // Climbs until the parent is the RecyclerView, so row ends as the item view that takes the
        // click.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent history = shadowOf(main).getNextStartedActivity();
        assertEquals(BrowseHistoryActivity.class.getName(), history.getComponent().getClassName());
        return Robolectric.buildActivity(BrowseHistoryActivity.class, history).setup().get();
    }

    @Test
    public void listsTheKeptArticlesReopensOneAndClearsAfterConfirmation() throws Exception {
        CacheStore.getInstance().put("101", "{\"articleId\":\"101\",\"articleType\":\"1\",\"articleTitle\":\"新型战机完成首飞\"}");
        // The pause separates the two puts in time; the list below expects the later article, 102,
        // first.
        Thread.sleep(5);
        CacheStore.getInstance().put("102", "{\"articleId\":\"102\",\"articleType\":\"1\",\"articleTitle\":\"海军编队远海训练\"}");

        BrowseHistoryActivity history = openFromMineMenu();
        // The ListView is found by searching the whole decor view depth first.
        ListView list = findList(history.getWindow().getDecorView());
        // Two entries, one per put.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("海军编队远海训练", ((NewsEntity) list.getAdapter().getItem(0)).getArticleTitle());

        // Position 1 is the older article, 101; a null view is passed straight through to the
        // listener.
        list.performItemClick(null, 1, list.getItemIdAtPosition(1));
        Intent article = shadowOf(history).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
        // The article page gets the articleId in parameter1.
        assertEquals("101", article.getStringExtra("parameter1"));

        // cancelling keeps the history
        history.findViewById(R.id.page_head_function_text).performClick();
        // The head button's click must have shown an AlertDialog.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(ask);
        // The negative answer leaves both entries in the store.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, CacheStore.getInstance().getHistoryList().size());

        history.findViewById(R.id.page_head_function_text).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, CacheStore.getInstance().getHistoryList().size());
        assertEquals(0, list.getAdapter().getCount());
    }

    /**
     * Checks the view itself first, then each child in index order; returns null when the tree has
     * no ListView.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
