/*
 * Covers downloading a game from its detail page and the game_download table in CacheStore that
 * records each download. The table is emptied before and after every test, since the cache
 * database persists across tests in one process. The first test clicks the detail page's download
 * button, waits for its label to read "安装", and feeds NoticeReceiver a package-added Intent. The
 * second test inserts two records through GameDownloadActivity.insertGameRecord and opens the
 * my-games screen from the home top bar. It then downloads both rows and deletes one through its
 * swipe menu.
 */
package com.app.micaihu.view.main.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.micaihu.R;
import com.app.micaihu.api.PrefKeys;
import com.app.micaihu.cache.CacheStore;
import com.app.micaihu.custom.components.downandupload.DownAndUploadManager;
import com.app.micaihu.custom.components.downandupload.LoadingView;
import com.app.micaihu.manager.AppConfigManager;
import com.app.micaihu.receiver.NoticeReceiver;
import com.app.micaihu.utils.AppSdkInitializer;
import com.app.micaihu.view.main.MainActivity;
import com.blankj.utilcode.util.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;
import java.util.Map;

import app.core.net.interceptor.ServerHost;
import standin.server.StandInServer;

/** A game's download from its page and the "my games" records it leaves. */
@RunWith(RobolectricTestRunner.class)
public class GameDownloadTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port; url() gives the address the test publishes
        // and builds download addresses from.
        server = StandInServer.start(0);
        System.setProperty(ServerHost.PROPERTY, server.url());
        // as after the user agreed: the downloader is configured
        AppSdkInitializer.initSdks("test");
        // the cache database outlives a test in this process
        CacheStore.getInstance().execute("delete from game_download");
    }

    @After
    public void stopServer() {
        // Emptied again, so rows written here are not left for later test classes in the same
        // process.
        CacheStore.getInstance().execute("delete from game_download");
        System.clearProperty(ServerHost.PROPERTY);
        server.stop();
    }

    /**
     * Returns every row of game_download as a map from column name to value.
     */
    private static List<Map<String, Object>> records() {
        return CacheStore.getInstance().query(null, null, null, "game_download", null);
    }

    @Test
    public void downloadButtonFetchesTheApkAndRecordsTheGame() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameDetailActivity.class)
                .putExtra("parameter1", "3");
        GameDetailActivity page = Robolectric.buildActivity(GameDetailActivity.class, intent).setup().get();
        LoadingView button = page.findViewById(R.id.game_download);
        // Clicking only after the button carries a tag, which the test takes as the sign that the
        // page has bound the game.
        GameCenterTest.until(() -> button.getTag() != null, 5000);
        assertEquals("游戏3", ((TextView) page.findViewById(R.id.game_title)).getText().toString());
        button.performClick();

        // The expected file name is the game's package name plus .apk, inside the downloader's
        // directory.
        File apk = new File(DownAndUploadManager.downloadDir, "com.example.game3.apk");
        // The file and record checks run only after the label has changed to "安装".
        GameCenterTest.until(() -> "安装".contentEquals(button.getText()), 5000);
        assertTrue(apk.isFile());
        assertEquals("安装", button.getText().toString());
        List<Map<String, Object>> rows = records();
        // Exactly one row, because setup emptied the table and this is the only download.
        assertEquals(1, rows.size());
        assertEquals("游戏3", rows.get(0).get("name"));
        assertEquals("com.example.game3", rows.get(0).get("packname"));

        // the game installed: the package event counts it as waiting no more
        int pending = DownAndUploadManager.pendingInstallCount;
        // The receiver is called directly with a package-added Intent for the game's package; the
        // count must end one above the value read just before.
        new NoticeReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game3")));
        assertEquals(pending + 1, DownAndUploadManager.pendingInstallCount);
    }

    @Test
    public void myGamesListsNewestFirstAndSwipeDeletesOneRecordAndFileOnly() throws Exception {
        // Download addresses point at the local server's /game/apk/ path, so the downloads started
        // from these rows go to it.
        String base = server.url() + "/game/apk/";
        // Game 1 is inserted before game 2, and the list is expected newest first, so game 2 ends
        // up at position 0.
        GameDownloadActivity.insertGameRecord("1", "游戏1", base + "com.example.game1.apk", "", "第1款游戏",
                "com.example.game1", "com.example.game1", "11M");
        GameDownloadActivity.insertGameRecord("2", "游戏2", base + "com.example.game2.apk", "", "第2款游戏",
                "com.example.game2", "com.example.game2", "12M");
        // Game 1's file, which belongs to the row at position 1 once the list is ordered newest
        // first.
        File apk = new File(DownAndUploadManager.downloadDir, "com.example.game1.apk");

        // the home top bar's game button
        AppConfigManager.getInstance().putBoolean(PrefKeys.isGameShow, true);
        SPUtils.getInstance().put(PrefKeys.indexButtonSwitch, true);
        // The preferences above are stored before the activity is built, so the top bar shows the
        // game button.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The flGame click must start GameDownloadActivity.
        main.findViewById(R.id.flGame).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(GameDownloadActivity.class.getName(), open.getComponent().getClassName());

        GameDownloadActivity mine = Robolectric.buildActivity(GameDownloadActivity.class, open).setup().get();
        RecyclerView games = mine.findViewById(R.id.rvGame);
        RecyclerView like = mine.findViewById(R.id.rvGameLike);
        // The recommended list fills asynchronously; the records list is checked only after it has
        // its four items.
        GameCenterTest.until(() -> like.getAdapter().getItemCount() == 4, 5000);
        assertEquals(4, like.getAdapter().getItemCount());
        // Two rows, one for each inserted record.
        assertEquals(2, games.getAdapter().getItemCount());
        // A layout pass is needed before view holders can be fetched by position.
        games.measure(0, 0);
        games.layout(0, 0, 1080, 1200);
        assertEquals("游戏2", ((TextView) games.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.game_title)).getText().toString());
        // both games downloaded from their rows
        LoadingView first = games.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.game_download);
        LoadingView second = games.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.game_download);
        // Each download is waited on before the next one starts, so they run one after another.
        first.performClick();
        GameCenterTest.until(() -> "安装".contentEquals(first.getText()), 5000);
        assertEquals("安装", first.getText().toString());
        second.performClick();
        GameCenterTest.until(() -> "安装".contentEquals(second.getText()), 5000);
        assertEquals("安装", second.getText().toString());
        // Game 1's file exists after its row's download.
        assertTrue(apk.isFile());

        // the delete item of the second row's right menu
        ViewGroup menu = games.findViewHolderForAdapterPosition(1).itemView
                .findViewById(mine.getResources().getIdentifier("swipe_right", "id", mine.getPackageName()));
        // The swipe menu is found by name through getIdentifier, and its first child is clicked.
        menu.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the second row, game 1, goes: one row and one record remain, the record's _id is
        // "2", and game 1's apk is deleted.
        assertEquals(1, games.getAdapter().getItemCount());
        assertEquals(1, records().size());
        assertEquals("2", records().get(0).get("_id"));
        assertFalse(apk.exists());
        // the other finished game still reads 安装 once its row is shown again
        games.getAdapter().notifyDataSetChanged();
        games.measure(0, 0);
        games.layout(0, 0, 1080, 1200);
        LoadingView left = games.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.game_download);
        // Game 2's finished download still shows "安装" after rebinding.
        assertEquals("安装", left.getText().toString());
    }
}
