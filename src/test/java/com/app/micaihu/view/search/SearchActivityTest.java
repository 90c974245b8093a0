/*
 * Reaches SearchActivity the way a user does: it taps the search bar on MainActivity and builds
 * the activity from the intent that tap started, with requests going to a StandInServer through
 * the ServerHost property. Each test types a word, taps the search button and polls with
 * LunchActivityTest.until for up to 5000 ms. It then checks the result list, the empty-result
 * message or the hot-games panel. Preferences written through SPUtils before opening decide the
 * switches the pages see.
 */
package com.app.micaihu.view.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.micaihu.R;
import com.app.micaihu.api.PrefKeys;
import com.app.micaihu.bean.news.NewsEntity;
import com.app.micaihu.utils.AppSdkInitializer;
import com.app.micaihu.view.lunch.LunchActivityTest;
import com.app.micaihu.view.main.MainActivity;
import com.app.micaihu.view.newsdetail.NewsDetailActivity;
import com.app.micaihu.view.search.activity.GameCenterActivity;
import com.blankj.utilcode.util.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.core.net.interceptor.ServerHost;
import standin.server.StandInServer;

/** Search from the home top bar: a word finds the stand-in's matching articles; a tapped result opens its article. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0);
        System.setProperty(ServerHost.PROPERTY, server.url());
        // the SDKs start as on every launch after the agreement (the hot games' download state)
        AppSdkInitializer.initSdks("test");
    }

    @After
    public void stopServer() {
        System.clearProperty(ServerHost.PROPERTY);
        server.stop();
    }

    private SearchActivity openFromHome() {
        // Stored before MainActivity is built, so its top bar is set up with the switch on.
        SPUtils.getInstance().put(PrefKeys.indexButtonSwitch, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs tasks queued during setup before the search bar is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.llSearch).performClick();
        // Robolectric records the started activity instead of launching it, so SearchActivity is
        // built from the captured intent by hand.
        Intent search = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(SearchActivity.class, search).setup().get();
    }

    @Test
    public void aWordFindsItsArticlesAndATapOpensOne() throws Exception {
        SearchActivity search = openFromHome();
        ((EditText) search.findViewById(R.id.etSearch)).setText("演习");
        search.findViewById(R.id.tvSearch).performClick();
        ListView list = search.findViewById(R.id.lvSearch);
        // Polls until the search response has filled the adapter.
        LunchActivityTest.until(() -> list.getAdapter().getCount() > 0, 5000);

        // Exactly one of the server's articles matches the word.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("陆军合成营实弹演习", ((NewsEntity) list.getAdapter().getItem(0)).getArticleTitle());
        // A null view is passed; the listener gets position 0 and the adapter's id for that
        // position.
        list.performItemClick(null, 0, list.getItemIdAtPosition(0));
        Intent article = shadowOf(search).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
        // 103 is the matching article's id, carried in the "parameter1" extra.
        assertEquals("103", article.getStringExtra("parameter1"));
    }

    @Test
    public void aWordWithoutArticlesSaysNothingWasFound() throws Exception {
        SearchActivity search = openFromHome();
        ((EditText) search.findViewById(R.id.etSearch)).setText("不存在的词");
        search.findViewById(R.id.tvSearch).performClick();
        TextView message = search.findViewById(R.id.tvSearchMessage);
        // The message stays empty until a search with no results comes back.
        LunchActivityTest.until(() -> message.getText().length() > 0, 5000);
        assertEquals("没有找到相关内容", message.getText().toString());
        assertEquals(0, ((ListView) search.findViewById(R.id.lvSearch)).getAdapter().getCount());
    }

    @Test
    public void withTheSwitchOnHotGamesShowUntilASearch() throws Exception {
        // A value of 1 turns the hot-games panel on. It is stored before the page opens.
        SPUtils.getInstance().put(PrefKeys.showSearchGame, 1);
        SearchActivity search = openFromHome();
        RecyclerView games = search.findViewById(R.id.rvSearchRank);
        LunchActivityTest.until(() -> games.getAdapter().getItemCount() > 0, 5000);
        assertEquals(View.VISIBLE, search.findViewById(R.id.llSearchGame).getVisibility());
        // The server's hot-games list yields five entries.
        assertEquals(5, games.getAdapter().getItemCount());

        // The "more" link should start the game center, which is read off the next started intent.
        search.findViewById(R.id.tvSearchGameMore).performClick();
        assertEquals(GameCenterActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());

        ((EditText) search.findViewById(R.id.etSearch)).setText("演习");
        search.findViewById(R.id.tvSearch).performClick();
        // This is checked right after the click with no wait, so the panel is hidden by the search
        // action itself.
        assertEquals(View.GONE, search.findViewById(R.id.llSearchGame).getVisibility());
    }
}
