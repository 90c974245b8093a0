/*
 * Builds MainActivity under Robolectric against a local server, whose store tests seed or change,
 * and checks the home tab. The checks cover which page class each served channel type gets, the
 * top bar buttons, the avatar and task dot when signed in, the reload when the home tab is
 * reselected, load-more paging, the back key after a failed channel request, and the ads and head
 * videos in the recommend list. Setup turns on indexButtonSwitch and removes any cached channel
 * list, so channels come from the server. Helpers find the home fragment, its pager and its list,
 * and test what is on screen; asynchronous loads are awaited with LunchActivityTest.until.
 */
package com.app.micaihu.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.app.micaihu.R;
import com.app.micaihu.Steps;
import com.app.micaihu.api.PrefKeys;
import com.app.micaihu.bean.news.NewsEntity;
import com.app.micaihu.manager.AppConfigManager;
import com.app.micaihu.manager.UserManager;
import com.app.micaihu.view.home.exclusive.fragment.ExclusiveListFragment;
import com.app.micaihu.view.home.focusnews.fragment.FocusNewsListFragment;
import com.app.micaihu.view.home.knowledge.fragment.KnowledgeListFragment;
import com.app.micaihu.view.home.original.fragment.OriginalVideoListFragment;
import com.app.micaihu.view.home.questions.fragment.QuestionsListFragment;
import com.app.micaihu.view.lunch.LunchActivityTest;
import com.app.micaihu.view.main.fragment.EmptyFragment;
import com.app.micaihu.view.main.fragment.HomeFragment;
import com.app.micaihu.view.main.fragment.NewsFragment;
import com.app.micaihu.view.main.fragment.WebFragment;
import com.app.micaihu.view.main.game.GameDownloadActivity;
import com.app.micaihu.view.main.game.fragment.GameCenterFragment;
import com.app.micaihu.view.search.SearchActivity;
import com.app.micaihu.view.user.userinfo.activity.MyHomepageDynamicActivity;
import com.app.micaihu.view.user.usertask.UserTaskActivity;
import com.app.utils.date.DateUtils;
import com.app.utils.pulltorefresh.PullToRefreshListView;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.next.easynavigation.view.EasyNavigationBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import app.core.net.interceptor.ServerHost;
import standin.server.Failure;
import standin.server.StandInServer;

/** The home tab: channel pages by channel type, the top bar, the reselect refresh, and the news list (load-more, ads, head videos, post button). */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    /**
     * Started again for every test; the store's seed and news data are what the pages load.
     */
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0);
        System.setProperty(ServerHost.PROPERTY, server.url());
        // Set before MainActivity is built, as the start-up config would have stored it.
        SPUtils.getInstance().put(PrefKeys.indexButtonSwitch, true);
        // Without a cached channel list the home page asks the server for its channels.
        SPUtils.getInstance().remove(PrefKeys.CHANNEL_LIST);
        // the start after consent sets up the downloader the game rows ask
        com.app.micaihu.utils.AppSdkInitializer.initSdks("test");
    }

    @After
    public void stopServer() {
        // Signs out because signInByCode in one test would otherwise leave the next one signed in.
        UserManager.getInstance().logout();
        System.clearProperty(ServerHost.PROPERTY);
        server.stop();
    }

    private static HomeFragment home(MainActivity main) {
        // Scans the activity's fragments and returns the first HomeFragment; if there is none the
        // test fails with an AssertionError.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                return (HomeFragment) f;
            }
        }
        throw new AssertionError("no home page");
    }

    private static ViewPager pager(HomeFragment home) {
        return home.getView().findViewById(R.id.mViewPager);
    }

    /**
     * Searches depth-first for a TextView that is shown and whose text exactly equals text; hidden
     * views never match.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown()) {
            return text.contentEquals(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Collects titles only from NewsEntity items that have one, so the counts below are counts of
     * titled rows.
     */
    private static List<String> titles(ListAdapter adapter) {
        List<String> titles = new java.util.ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof NewsEntity && ((NewsEntity) item).getArticleTitle() != null) {
                titles.add(((NewsEntity) item).getArticleTitle());
            }
        }
        return titles;
    }

    /**
     * idAndTitle holds pairs, id then title; an odd count throws on the missing title. first puts
     * the new articles before the channel's old ones, otherwise after: with old [A] and new [B],
     * first gives [B, A].
     */
    private void addArticles(String channel, boolean first, String... idAndTitle) {
        JsonArray old = server.store.object("news").getAsJsonArray(channel);
        JsonArray added = new JsonArray();
        for (int i = 0; i < idAndTitle.length; i += 2) {
            // Every added article gets type "1", no comments and an empty thumb list.
            JsonObject a = JsonParser.parseString("{\"articleType\":\"1\",\"commentNum\":\"0\",\"articleThumb\":[]}").getAsJsonObject();
            a.addProperty("articleId", idAndTitle[i]);
            a.addProperty("articleTitle", idAndTitle[i + 1]);
            added.add(a);
        }
        JsonArray all = new JsonArray();
        all.addAll(first ? added : old);
        all.addAll(first ? old : added);
        // Replaces the channel's array in the store, so the next request for that channel serves
        // the new list.
        server.store.object("news").add(channel, all);
    }

    @Test
    public void eachServedChannelTypeGetsItsPage() throws Exception {
        // Turns on game display so the isGame channel gets its own page.
        AppConfigManager.getInstance().putBoolean(PrefKeys.isGameShow, true);
        // Ten channels, one for each page type; the two of type "1" differ only in csjColumn,
        // which gives EmptyFragment instead of NewsFragment.
        server.store.seed.add("channels", JsonParser.parseString("["
                + "{\"id\":\"1\",\"title\":\"推荐\",\"type\":\"isNews\"},"
                + "{\"id\":\"9\",\"title\":\"游戏\",\"type\":\"isGame\"},"
                + "{\"id\":\"3\",\"title\":\"知识\",\"type\":\"isVideoGame\"},"
                + "{\"id\":\"4\",\"title\":\"问答\",\"type\":\"isQuestion\"},"
                + "{\"id\":\"5\",\"title\":\"原创\",\"type\":\"isVideo\"},"
                + "{\"id\":\"6\",\"title\":\"独家\",\"type\":\"isExclusives\"},"
                + "{\"id\":\"7\",\"title\":\"焦点\",\"type\":\"isFocusNews\"},"
                + "{\"id\":\"8\",\"title\":\"网页\",\"type\":\"isWeb\",\"url\":\"http://app.example/web.html\"},"
                + "{\"id\":\"2\",\"title\":\"军事\",\"type\":\"1\"},"
                + "{\"id\":\"10\",\"title\":\"栏目\",\"type\":\"1\",\"csjColumn\":\"c1\"}]"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = pager(home(main));
        // The pager adapter is set only after the channel reply arrives.
        LunchActivityTest.until(() -> pager.getAdapter() != null, 5000);

        List<Class<?>> expected = Arrays.asList(NewsFragment.class, GameCenterFragment.class,
                KnowledgeListFragment.class, QuestionsListFragment.class, OriginalVideoListFragment.class,
                ExclusiveListFragment.class, FocusNewsListFragment.class, WebFragment.class,
                NewsFragment.class, EmptyFragment.class);
        assertEquals(expected.size(), pager.getAdapter().getCount());
        for (int i = 0; i < expected.size(); i++) {
            // instantiateItem creates each page, and assertSame requires the exact class, not a
            // subclass.
            Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, i);
            assertSame(expected.get(i), page.getClass());
        }
        // Page titles are the channel titles in served order: index 7 is the web channel and index
        // 8 the first type-"1" channel.
        assertEquals("网页", pager.getAdapter().getPageTitle(7).toString());
        assertEquals("军事", pager.getAdapter().getPageTitle(8).toString());
    }

    @Test
    public void topBarOpensSearchGamesAndTasks() {
        AppConfigManager.getInstance().putBoolean(PrefKeys.isGameShow, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Signed out, with no sign-in recorded for today, the task dot is visible.
        assertEquals(View.VISIBLE, main.findViewById(R.id.taskDot).getVisibility());

        main.findViewById(R.id.llSearch).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.flGame).performClick();
        assertEquals(GameDownloadActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.taskBtn).performClick();
        assertEquals(UserTaskActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signedInTheAvatarOpensTheOwnHomepageAndTodaysSignInHidesTheTaskDot() throws Exception {
        Steps.signInByCode(server, "13800000001");
        // A SIGN_DATE entry for uid 10001 dated today, in the yyyy/MM/dd form, counts as today's
        // sign-in and hides the dot.
        AppConfigManager.getInstance().putString(PrefKeys.SIGN_DATE + "10001", DateUtils.formatNow("yyyy/MM/dd"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, main.findViewById(R.id.taskDot).getVisibility());

        main.findViewById(R.id.ivUserIcon).performClick();
        Intent homepage = shadowOf(main).getNextStartedActivity();
        assertEquals(MyHomepageDynamicActivity.class.getName(), homepage.getComponent().getClassName());
        // The homepage is opened for the signed-in uid, passed in parameter1.
        assertEquals("10001", homepage.getStringExtra("parameter1"));
    }

    @Test
    public void reselectingTheHomeTabRefreshesTheNews() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        // Waits for the channel's seeded first article, so the first load is done before the store
        // changes.
        LunchActivityTest.until(() -> shows(root, "新型战机完成首飞"), 5000);
        // Puts a new article at the head of channel 1; only a fresh request can show it.
        addArticles("1", true, "150", "刚刚发布的新闻");

        EasyNavigationBar bar = main.findViewById(R.id.navigationBar);
        ((View) bar.getTabList().get(0).getParent().getParent()).performClick();
        LunchActivityTest.until(() -> shows(root, "刚刚发布的新闻"), 5000);
        assertTrue(shows(root, "刚刚发布的新闻"));
    }

    @Test
    public void loadMoreAppendsTheNextPage() throws Exception {
        // Eleven articles with ids 110 to 120 titled 第4条 to 第14条: i = 0 gives "110" and 第4条, i =
        // 10 gives "120" and 第14条.
        String[] more = new String[22];
        for (int i = 0; i < 11; i++) {
            more[2 * i] = String.valueOf(110 + i);
            more[2 * i + 1] = "第" + (i + 4) + "条";
        }
        // Appended after the three articles channel 1 already has, so the list starts with the
        // seeded ones.
        addArticles("1", false, more);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = pager(home(main));
        LunchActivityTest.until(() -> pager.getAdapter() != null, 5000);
        Fragment news = (Fragment) pager.getAdapter().instantiateItem(pager, 0);
        PullToRefreshListView list = findList(news.getView());
        // With three seeded articles, the first page of ten ends at 第10条.
        LunchActivityTest.until(() -> list.getRefreshableView().getAdapter() != null
                && titles(list.getRefreshableView().getAdapter()).size() == 10, 5000);
        assertEquals("第10条", titles(list.getRefreshableView().getAdapter()).get(9));

        // Calls the pull-up listener directly instead of scrolling; the next page adds 第11条 to
        // 第14条, making 14.
        list.getOnRefreshListener2().onPullUpToRefresh(list);
        LunchActivityTest.until(() -> titles(list.getRefreshableView().getAdapter()).size() == 14, 5000);
        List<String> shown = titles(list.getRefreshableView().getAdapter());
        assertEquals(14, shown.size());
        assertEquals("新型战机完成首飞", shown.get(0));
        assertEquals("第11条", shown.get(10));
        assertEquals("第14条", shown.get(13));

        // a pull-down starts again from the first page, and the next page shows again after it
        list.getOnRefreshListener2().onPullDownToRefresh(list);
        // Dropping back to 10 shows that a pull-down replaces the list rather than adding to it.
        LunchActivityTest.until(() -> titles(list.getRefreshableView().getAdapter()).size() == 10, 5000);
        list.getOnRefreshListener2().onPullUpToRefresh(list);
        LunchActivityTest.until(() -> titles(list.getRefreshableView().getAdapter()).size() == 14, 5000);
        assertEquals(14, titles(list.getRefreshableView().getAdapter()).size());
    }

    @Test
    public void backWithoutChannelsAsksForASecondPress() {
        // Every channel request fails, so the home page has no channels when back is pressed.
        server.on("/sys/channel", call -> {
            throw new Failure(Failure.BAD_REQUEST, "频道维护中");
        });
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // onKeyDown returning true means the first back press is consumed and only shows the
        // toast.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出", Steps.toast());
    }

    @Test
    public void recommendListMixesInTheServersAdsHeadsWithTwoVideosAndOffersThePostButton() throws Exception {
        // Two head videos for channel 1; neither is counted by titles.
        server.store.seed.add("headVideos", JsonParser.parseString("{\"1\": ["
                + "{\"articleId\":\"181\",\"articleType\":\"3\",\"articleTitle\":\"歼击机编队飞行\",\"articleThumb\":[]},"
                + "{\"articleId\":\"182\",\"articleType\":\"3\",\"articleTitle\":\"两栖登陆演练\",\"articleThumb\":[]}]}"));
        // An ad for channel 1 with adPosition 2; it comes out as the second titled row, between
        // the first and second seeded articles.
        server.store.seed.add("newsAds", JsonParser.parseString("{\"1\": [{\"articleId\":\"901\",\"articleType\":\"9\","
                + "\"articleTitle\":\"军迷装备商城\",\"adPosition\":2,\"articleThumb\":[]}]}"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = pager(home(main));
        LunchActivityTest.until(() -> pager.getAdapter() != null, 5000);
        Fragment news = (Fragment) pager.getAdapter().instantiateItem(pager, 0);
        PullToRefreshListView list = findList(news.getView());
        LunchActivityTest.until(() -> list.getRefreshableView().getAdapter() != null
                && titles(list.getRefreshableView().getAdapter()).size() == 4, 5000);
        // Four titled rows: the three seeded articles with the ad mixed in.
        assertEquals(Arrays.asList("新型战机完成首飞", "军迷装备商城", "海军编队远海训练", "陆军合成营实弹演习"),
                titles(list.getRefreshableView().getAdapter()));

        View root = main.getWindow().getDecorView();
        assertTrue(shows(root, "两栖登陆演练"));
        // second_layout is the second head video's view; tapping it opens VideoDetailActivity for
        // id 182.
        news.getView().findViewById(R.id.second_layout).performClick();
        Intent video = shadowOf(main).getNextStartedActivity();
        assertEquals(com.app.micaihu.view.newsdetail.VideoDetailActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("182", video.getStringExtra("parameter1"));

        // rocket_image is the post button; it opens PostSendActivity.
        news.getView().findViewById(R.id.rocket_image).performClick();
        assertEquals(com.app.micaihu.view.main.topic.PostSendActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Depth-first search that returns the first PullToRefreshListView under view, or null if there
     * is none.
     */
    private static PullToRefreshListView findList(View view) {
        if (view instanceof PullToRefreshListView) {
            return (PullToRefreshListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                PullToRefreshListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
