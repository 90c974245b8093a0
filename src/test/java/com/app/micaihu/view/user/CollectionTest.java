/*
 * Opens MyHomePageCollectionActicity for account 13800000001, signed in against a StandInServer in
 * setUp and logged out in tearDown. It checks that the collected article comes back as the first
 * data row and that tapping the row starts an activity. The await helper pumps the main looper
 * every 25 ms, for about 5 seconds at most, while the response arrives.
 */
package com.app.micaihu.view.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.app.micaihu.R;
import com.app.micaihu.Steps;
import com.app.micaihu.bean.news.NewsEntity;
import com.app.micaihu.manager.UserManager;
import com.app.micaihu.view.user.userinfo.activity.MyHomePageCollectionActicity;
import com.app.utils.pulltorefresh.PullToRefreshListView;
import com.blankj.utilcode.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import app.core.net.interceptor.ServerHost;
import standin.server.StandInServer;

/** The signed-in user's collection, as the mine menu opens it: listed, and a row opens the article. */
@RunWith(RobolectricTestRunner.class)
public class CollectionTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        server = StandInServer.start(0);
        System.setProperty(ServerHost.PROPERTY, server.url());
        // Signing in here lets the collection request carry the account's identity.
        Steps.signInByCode(server, "13800000001");
    }

    @After
    public void stopServer() {
        // Logging out first keeps this user from carrying into the next test.
        UserManager.getInstance().logout();
        System.clearProperty(ServerHost.PROPERTY);
        server.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void collectedArticleListedAndOpened() throws Exception {
        MyHomePageCollectionActicity page = Robolectric.buildActivity(MyHomePageCollectionActicity.class).setup().get();
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.prlv_listview)).getRefreshableView();
        // The list counts as loaded once getCount exceeds its header and footer views, which means
        // at least one data row exists.
        await(() -> list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        // Data rows begin after the headers, so the first one's position equals the header count.
        int first = list.getHeaderViewsCount();
        assertEquals("收藏的文章", ((NewsEntity) list.getItemAtPosition(first)).getArticleTitle());
        // A null view is passed, with the first data row's position used as both position and id.
        list.performItemClick(null, first, first);
        // Only checks that some activity was started, not which one.
        assertNotNull(shadowOf(page).getNextStartedActivity());
    }
}
