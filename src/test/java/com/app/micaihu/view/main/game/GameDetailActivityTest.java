/*
 * Opens GameDetailActivity with parameter1 set to "5" against a local server and checks the
 * comment list the page loads. The test polls up to 200 times, idling the main looper and sleeping
 * 25 ms each time, until the list holds more than its footers. It then checks the order of the
 * entries.
 */
package com.app.micaihu.view.main.game;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.app.micaihu.R;
import com.app.micaihu.bean.comment.NewsComment;
import com.blankj.utilcode.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.net.interceptor.ServerHost;
import standin.server.StandInServer;

/** A game's page opened as the game lists open it (parameter1 = articleId) lists its comments. */
@RunWith(RobolectricTestRunner.class)
public class GameDetailActivityTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        // Gives blankj's Utils the Robolectric application before the activity is built.
        Utils.init(RuntimeEnvironment.getApplication());
        // Port 0 lets the system pick a free port for this test's server.
        server = StandInServer.start(0);
        System.setProperty(ServerHost.PROPERTY, server.url());
    }

    @After
    public void stopServer() {
        System.clearProperty(ServerHost.PROPERTY);
        server.stop();
    }

    @Test
    public void listsHotThenLatestComments() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameDetailActivity.class)
                .putExtra("parameter1", "5");
        GameDetailActivity page = Robolectric.buildActivity(GameDetailActivity.class, intent).setup().get();
        ListView list = page.findViewById(R.id.lvComment);
        // At most 200 rounds of 25 ms, about five seconds; if the limit is reached, the assertions
        // below fail.
        for (int i = 0; i < 200 && list.getCount() <= list.getFooterViewsCount(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // hot comment, divider, "最新评论" header, then the latest comments
        assertEquals(5, list.getCount() - list.getFooterViewsCount());
        assertEquals("评论1", ((NewsComment) list.getItemAtPosition(0)).getContent());
        assertEquals("最新评论", ((NewsComment) list.getItemAtPosition(2)).getCommentTypeName());
        // Index 4, the second latest comment, is by "玩家3".
        assertEquals("玩家3", ((NewsComment) list.getItemAtPosition(4)).getNickName());
    }
}
