package com.app.micaihu.view.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.app.micaihu.R;
import com.app.micaihu.Steps;
import com.app.micaihu.api.PrefKeys;
import com.app.micaihu.cache.CacheStore;
import com.app.micaihu.manager.UserManager;
import com.app.micaihu.custom.components.downandupload.DownAndUploadManager;
import com.app.micaihu.utils.AppSdkInitializer;
import com.app.micaihu.view.main.MainActivity;
import com.app.micaihu.view.main.dialog.MainNoLoginDialogFragment;
import com.app.micaihu.view.main.game.GameDownloadActivity;
import com.blankj.utilcode.util.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import app.core.net.interceptor.ServerHost;
import standin.server.StandInServer;

/** The start-up dialogs MainActivity queues after the day's dialog: a download left unfinished, else a downloaded game not yet installed. */
@RunWith(RobolectricTestRunner.class)
public class DialogQueueTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0);
        System.setProperty(ServerHost.PROPERTY, server.url());
        // as after the user agreed: the downloader is configured
        AppSdkInitializer.initSdks("test");
        UserManager.getInstance().logout();
        // the cache database and utilcode's preferences outlive a test in this process
        CacheStore.getInstance().execute("delete from game_download");
        SPUtils.getInstance().remove(PrefKeys.isShowLoginDialogData);
        SPUtils.getInstance().remove(PrefKeys.isShowNoLoginDialogData);
        SPUtils.getInstance().remove(PrefKeys.isShowPopupDialogData);
    }

    @After
    public void stopServer() {
        System.clearProperty(ServerHost.PROPERTY);
        server.stop();
    }

    /** starts the main screen as a signed-out user opens the app */
    private static MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** the day's sign-in dialog, closed as the user does */
    private static void closeTheDaysDialog(FragmentManager fm) {
        DialogFragment day = (DialogFragment) fm.findFragmentByTag(MainNoLoginDialogFragment.class.getSimpleName());
        day.requireView().findViewById(R.id.ivClose).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aDownloadedGameAsksToBeInstalled() throws Exception {
        // the first start of the day: nothing downloaded, nothing follows the day's dialog
        FragmentManager fm = start().getSupportFragmentManager();
        closeTheDaysDialog(fm);
        assertNull(fm.findFragmentByTag("UnInstallGameDialogFragment"));

        CacheStore.getInstance().execute("insert into game_download values (?,?,?,?,?,?,?,?)",
                "7", "坦克世界", "", "http://dl.example/tank.apk", "", "com.example.tank", "tank", "88M");
        File apk = new File(DownAndUploadManager.downloadDir, "tank.apk");
        apk.getParentFile().mkdirs();
        apk.createNewFile();
        // a later start the same day: the queue comes at once
        MainActivity main = start();
        fm = main.getSupportFragmentManager();
        DialogFragment dialog = (DialogFragment) fm.findFragmentByTag("UnInstallGameDialogFragment");
        assertEquals("坦克世界", ((TextView) dialog.requireView().findViewById(R.id.tvGameName)).getText().toString());
        assertEquals("88M", ((TextView) dialog.requireView().findViewById(R.id.tvGameSize)).getText().toString());
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the activities the start opened
        }

        // 立即安装 hands the apk to the installer through utilcode's file provider
        dialog.requireView().findViewById(R.id.btnInstall).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(fm.findFragmentByTag("UnInstallGameDialogFragment"));
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals("com.app.micaihu.utilcode.fileprovider", install.getData().getAuthority());
    }

    @Test
    public void anUnfinishedDownloadResumesAndOpensMyGames() throws Exception {
        GameDownloadActivity.insertGameRecord("4", "游戏4", server.url() + "/game/apk/com.example.game4.apk", "",
                "第4款游戏", "com.example.game4", "com.example.game4", "14M");
        File part = new File(DownAndUploadManager.downloadDir, "com.example.game4.apk.tmp");
        part.getParentFile().mkdirs();
        part.createNewFile();
        MainActivity main = start();
        closeTheDaysDialog(main.getSupportFragmentManager());
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("UnDownLoadGameDialogFragment");
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the activities the start opened
        }
        dialog.requireView().findViewById(R.id.btnContinue).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // my games opens (a finished download may start the installer too)
        Intent open = shadowOf(main).getNextStartedActivity();
        while (open != null && open.getComponent() == null) {
            open = shadowOf(main).getNextStartedActivity();
        }
        assertEquals(GameDownloadActivity.class.getName(), open.getComponent().getClassName());
        File apk = new File(DownAndUploadManager.downloadDir, "com.example.game4.apk");
        Steps.await(apk::isFile);
        assertTrue(apk.isFile());
    }
}
