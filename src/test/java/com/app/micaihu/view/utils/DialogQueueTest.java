package com.app.micaihu.view.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.app.micaihu.R;
import com.app.micaihu.cache.CacheStore;
import com.app.micaihu.custom.components.downandupload.DownAndUploadManager;
import com.blankj.utilcode.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The queue MainActivity runs once the day's start dialogs are done: a downloaded game not yet installed. */
@RunWith(RobolectricTestRunner.class)
public class DialogQueueTest {

    @Test
    public void downloadedGameAsksToBeInstalled() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FragmentManager fm = host.getSupportFragmentManager();
        DialogUtils.showPendingDialog(fm);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(fm.findFragmentByTag("UnInstallGameDialogFragment"));

        CacheStore.getInstance().execute("insert into game_download values (?,?,?,?,?,?,?,?)",
                "7", "坦克世界", "", "http://dl.example/tank.apk", "", "com.example.tank", "tank", "88M");
        File apk = new File(DownAndUploadManager.downloadDir, "tank.apk");
        apk.getParentFile().mkdirs();
        apk.createNewFile();
        DialogUtils.showPendingDialog(fm);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) fm.findFragmentByTag("UnInstallGameDialogFragment");
        assertEquals("坦克世界", ((TextView) dialog.requireView().findViewById(R.id.tvGameName)).getText().toString());
        assertEquals("88M", ((TextView) dialog.requireView().findViewById(R.id.tvGameSize)).getText().toString());

        dialog.requireView().findViewById(R.id.ivClose).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(fm.findFragmentByTag("UnInstallGameDialogFragment"));

        // 立即安装 hands the apk to the installer through utilcode's file provider
        DialogUtils.showPendingDialog(fm);
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) fm.findFragmentByTag("UnInstallGameDialogFragment")).requireView().findViewById(R.id.btnInstall).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(fm.findFragmentByTag("UnInstallGameDialogFragment"));
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.app.micaihu.utilcode.fileprovider", install.getData().getAuthority());
    }
}
