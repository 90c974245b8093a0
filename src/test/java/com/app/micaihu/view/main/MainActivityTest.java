/*
 * Drives MainActivity under Robolectric against a local server whose address each test hands to
 * the app through a system property, set before and cleared after every test, with any signed-in
 * user logged out in teardown. Tests write the indexButtonSwitch preference before building the
 * activity, then inspect what the bottom bar and its pager produce. selectEach walks every pager
 * index and collects the page class that is shown. containsText searches the view tree for visible
 * exact text. Other tests follow a tap from the home list, the user icon or the discover list to
 * the activity it starts, or wait for the server's unread counts to reach the badge.
 */
package com.app.micaihu.view.main;

import static com.app.micaihu.Steps.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.micaihu.R;
import com.app.micaihu.Steps;
import com.app.micaihu.api.Config;
import com.app.micaihu.api.PrefKeys;
import com.app.micaihu.manager.UserManager;
import com.app.micaihu.view.home.arms.fragment.ArmsListFragment;
import com.app.micaihu.view.login.activity.QuickLoginActivity;
import com.app.micaihu.view.lunch.LunchActivityTest;
import com.app.micaihu.view.main.fragment.HomeFragment;
import com.app.micaihu.view.main.fragment.LegionFragment;
import com.app.micaihu.view.main.mine.fragment.MineFragment;
import com.app.micaihu.view.main.msgcenter.fragment.MessageFragment;
import com.app.micaihu.view.newsdetail.NewsDetailActivity;
import com.app.micaihu.view.user.userinfo.activity.WebActivity;
import com.blankj.utilcode.util.SPUtils;
import com.next.easynavigation.view.EasyNavigationBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import app.core.net.interceptor.ServerHost;
import standin.server.StandInServer;

/** The main screen: its bottom bar as the config flag builds it, each tab's page shown on selection. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * A fresh server for each test, started in startServer and stopped in stopServer.
     */
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0);
        // Set before any test builds its activity, so requests made during setup already go to
        // this server.
        System.setProperty(ServerHost.PROPERTY, server.url());
    }

    @After
    public void stopServer() {
        // Logging out keeps a sign-in from one test out of the next;
        // signInRequiredOpensTheSignInScreenForItsResult relies on nobody being signed in.
        UserManager.getInstance().logout();
        System.clearProperty(ServerHost.PROPERTY);
        server.stop();
    }

    /**
     * For every index the pager's adapter counts, this calls B0 with the index and false, then
     * idles the main looper. It requires that the activity's current tab position equals that
     * index, and that the adapter's page for it is added and has a shown view. It returns the page
     * classes in index order, so five pages give a list of five with index 0 first.
     */
    private static List<Class<?>> selectEach(MainActivity main) {
        EasyNavigationBar bar = main.findViewById(R.id.navigationBar);
        ViewPager pager = bar.getViewPager();
        PagerAdapter adapter = pager.getAdapter();
        List<Class<?>> shown = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            bar.B0(i, false);
            // Runs whatever is queued on the main looper, so the checks below see the state after
            // the call above and not before it.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(i, main.getCurrentTabPosition());
            // Reads the page for index i back from the adapter; the two asserts fail if it was
            // never attached or its view is not on screen.
            Fragment page = (Fragment) adapter.instantiateItem(pager, i);
            assertTrue(page.isAdded());
            assertTrue(page.getView() != null && page.getView().isShown());
            shown.add(page.getClass());
        }
        return shown;
    }

    @Test
    public void withTheHomeTabEachOfTheFiveTabsOpensItsPage() {
        // The flag is written before the activity is built, so the bar is created with it already
        // in place.
        SPUtils.getInstance().put(PrefKeys.indexButtonSwitch, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        List<Class<?>> shown = selectEach(main);
        assertEquals(5, shown.size());
        assertSame(HomeFragment.class, shown.get(0));
        assertSame(LegionFragment.class, shown.get(1));
        assertSame(ArmsListFragment.class, shown.get(2));
        assertSame(MessageFragment.class, shown.get(3));
        assertSame(MineFragment.class, shown.get(4));
    }

    @Test
    public void withoutTheHomeTabTheLegionPageComesFirst() {
        SPUtils.getInstance().put(PrefKeys.indexButtonSwitch, false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        List<Class<?>> shown = selectEach(main);
        // With the flag off the home page is dropped and the rest move down one index: legion at 0
        // instead of 1, arms at 1 instead of 2, four pages in all.
        assertEquals(4, shown.size());
        assertSame(LegionFragment.class, shown.get(0));
        assertSame(ArmsListFragment.class, shown.get(1));
    }

    @Test
    public void messageBadgeSumsTheUnreadCountsFromTheServer() throws Exception {
        // The controller is kept so the activity can be paused and resumed after the sign-in.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        EasyNavigationBar bar = main.findViewById(R.id.navigationBar);
        Steps.signInByCode(main, server, "13800000001");
        // Pausing and resuming runs the activity's resume path again now that an account is signed
        // in, which is when the test expects that account's counts to arrive.
        controller.pause().resume();
        // the seed's user 10001 has 2 + 1 unread
        LunchActivityTest.until(() -> containsText(bar, "3"), 5000);
        // containsText needs a visible TextView whose whole text is "3", so a badge reading "13"
        // or a hidden badge does not pass; re-asserting after until makes a badge that never
        // appeared fail here.
        assertTrue(containsText(bar, "3"));
    }

    @Test
    public void signInRequiredOpensTheSignInScreenForItsResult() {
        SPUtils.getInstance().put(PrefKeys.indexButtonSwitch, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Nobody is signed in, because every test logs out in teardown, so tapping the user icon
        // must ask for sign-in.
        main.findViewById(R.id.ivUserIcon).performClick();
        // This takes the next activity started for a result rather than a plain start, so the
        // request code can be checked as well.
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(QuickLoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(UserManager.REQUEST_LOGIN, login.requestCode);
    }

    @Test
    public void homeNewsRowOpensItsArticle() throws Exception {
        SPUtils.getInstance().put(PrefKeys.indexButtonSwitch, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        // Waits for the article title loaded from the server to appear anywhere in the decor view.
        LunchActivityTest.until(() -> findText(root, "新型战机完成首飞") != null, 5000);
        View title = findText(root, "新型战机完成首飞");
        View parent = title;
        // Climbs from the title text to the ancestor whose parent is the ListView, which is the
        // row itself, because getPositionForView and performItemClick expect a direct child of the
        // list.
        while (!(parent.getParent() instanceof ListView)) {
            parent = (View) parent.getParent();
        }
        ListView list = (ListView) parent.getParent();
        int position = list.getPositionForView(parent);
        list.performItemClick(parent, position, list.getItemIdAtPosition(position));
        Intent article = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
    }

    @Test
    public void theDiscoverTabListsTheServersEntriesAndOneOpensItsPage() throws Exception {
        SPUtils.getInstance().put(PrefKeys.indexButtonSwitch, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        EasyNavigationBar bar = main.findViewById(R.id.navigationBar);
        // With the flag on, index 2 is the ArmsListFragment page in the order the first test
        // checks.
        bar.B0(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = bar.getViewPager();
        Fragment discover = (Fragment) pager.getAdapter().instantiateItem(pager, 2);
        RecyclerView list = discover.getView().findViewById(R.id.rvArms);
        // The wait ends once any entry arrives; the assert then pins the count at the server's
        // two.
        LunchActivityTest.until(() -> list.getAdapter().getItemCount() > 0, 5000);
        assertEquals(2, list.getAdapter().getItemCount());
        // Drains the activities recorded so far, so the getNextStartedActivity after the click
        // returns the one that the click started.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the activities the start opened
        }

        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        // Measures and lays the list out at a fixed 720 by 1280 so its rows are bound and the view
        // holder for position 1 can be found.
        list.layout(0, 0, 720, 1280);
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("军衔表", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        row.performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://app.example/arms/ranks.html", page.getStringExtra(Config.Extra.url));
    }

    /**
     * Depth-first search for a shown TextView whose text equals text exactly. isShown also
     * requires every ancestor to be visible, so text under a hidden parent is not found. A
     * TextView returns its own result directly, and any other view that is not a group gives
     * false.
     */
    private static boolean containsText(View view, String text) {
        if (view instanceof TextView && view.isShown()) {
            return text.contentEquals(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (containsText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
