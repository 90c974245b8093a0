package com.app.micaihu.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.app.micaihu.api.AppFlags;
import com.app.micaihu.api.PrefKeys;
import com.app.micaihu.custom.components.downandupload.DownAndUploadManager;
import com.app.micaihu.manager.AppConfigManager;
import com.app.micaihu.utils.DownloadProgress;
import com.app.micaihu.view.main.MainActivity;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.Duration;

import app.core.net.interceptor.ServerHost;
import standin.server.StandInServer;

/** The widget, the system events receiver and the push service, reached the way the system reaches them (manifest). */
@RunWith(RobolectricTestRunner.class)
public class SystemEventsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void widgetUpdateStartsItsServiceAndRowClickOpensTheArticle() {
        // The provider is named by string, as the manifest declares it, and receives a single
        // widget id, 1.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setComponent(new ComponentName(app, "com.app.micaihu.receiver.NewsWidgetProvider"))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{1}));
        shadowOf(Looper.getMainLooper()).idle();
        // The update's only visible effect checked is that WidgetIntentService was started.
        assertEquals("com.app.micaihu.service.WidgetIntentService",
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        // A row click is the custom action with parameter1; the test expects it to reach
        // NewsDetailActivity unchanged as "123".
        app.sendBroadcast(new Intent("action_click_news_widget")
                .setComponent(new ComponentName(app, "com.app.micaihu.receiver.NewsWidgetProvider"))
                .putExtra("parameter1", "123"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("com.app.micaihu.view.newsdetail.NewsDetailActivity", opened.getComponent().getClassName());
        assertEquals("123", opened.getStringExtra("parameter1"));
    }

    @Test
    public void installedPackageCountsAsPendingInstallAndPackageChange() {
        ComponentName notice = new ComponentName(app, "com.app.micaihu.receiver.NoticeReceiver");
        // The static counters are read as baselines, so the asserts hold whatever earlier code
        // left in them.
        int installs = DownAndUploadManager.pendingInstallCount;
        int changes = AppFlags.packageChangeCount;
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.tank")).setComponent(notice));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(installs + 1, DownAndUploadManager.pendingInstallCount);
        assertEquals(changes + 1, AppFlags.packageChangeCount);

        // A removal counts only as a package change: after both broadcasts installs are up by 1
        // and changes by 2.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.tank")).setComponent(notice));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(installs + 1, DownAndUploadManager.pendingInstallCount);
        assertEquals(changes + 2, AppFlags.packageChangeCount);
    }

    @Test
    public void pushClientIdIsKeptAndStoredPayloadWaitsForTheApp() throws Exception {
        // utilcode is set up with the application before the config store and push service are
        // used.
        Utils.init(app);
        // The label is stored before registration; after reportClientId it comes back as the first
        // tag's name.
        AppConfigManager.getInstance().putString("pushLabel", "军事");
        PushManager push = PushManager.getInstance();
        push.registerPushIntentService(app, Class.forName("com.app.micaihu.receiver.DemoIntentService").asSubclass(GTIntentService.class));
        // reportClientId returns true and keeps the id under "getui_cid" in the config store.
        assertTrue(push.reportClientId(app, "cid-1"));
        assertEquals("cid-1", AppConfigManager.getInstance().getString("getui_cid", null));
        assertEquals("军事", push.getTags().get(0).getName());

        // The static flag is reset first, so the assertion shows this delivery set it.
        AppFlags.hasPendingArticle = false;
        // This payload has showType "1", unlike the showType "0" push in PushTest that opens the
        // article; here the article is kept for later.
        push.deliver(app, "{\"articleId\":\"55\",\"showType\":\"1\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppFlags.hasPendingArticle);
        // Only the stored payload's prefix is checked, because the whole stored string is not
        // compared.
        assertTrue(AppConfigManager.getInstance().getString(PrefKeys.PUSH_DATA, "").startsWith("{\"articleId\":\"55\""));
    }

    @Test
    public void downloadCompleteInstallsAndTokenErrorShowsTheDialogOnTop() {
        ComponentName notice = new ComponentName(app, "com.app.micaihu.receiver.NoticeReceiver");
        // Download "7" is put at 100 in the progress map before the broadcast names it by
        // notifyId.
        DownloadProgress.progressMap.put("7", 100);
        File apk = new File(app.getFilesDir(), "tank.apk");
        app.sendBroadcast(new Intent(NoticeReceiver.ACTION_DOWNLOAD_PUSH).setComponent(notice)
                .putExtra("notifyId", "7").putExtra("download_path", apk.getPath()));
        shadowOf(Looper.getMainLooper()).idle();
        Intent install = shadowOf(app).getNextStartedActivity();
        // The install request is a VIEW intent with the APK MIME type.
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());

        // A plain activity is set up and resumed so there is a screen on top for the token dialog.
        ActivityController<Activity> top = Robolectric.buildActivity(Activity.class).setup();
        // ACTION_ERROR_TOKEN is sent as an ordered broadcast with no receiver permission.
        app.sendOrderedBroadcast(new Intent(NoticeReceiver.ACTION_ERROR_TOKEN).setComponent(notice), null);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("登录已失效, 请重新登录", shadowOf(dialog).getMessage().toString());
        // The dialog is dismissed and the top screen ended, so neither outlives the test.
        dialog.dismiss();
        top.pause().stop().destroy();
    }

    @Test
    public void mainScreenAsksToPinTheWidgetWithItsSuccessBroadcast() throws Exception {
        // The main screen makes requests on start-up, so this test runs its own server.
        StandInServer server = StandInServer.start(0);
        System.setProperty(ServerHost.PROPERTY, server.url());
        ActivityController<MainActivity> main = null;
        try {
            // Pinning must be reported as supported, or the main screen would not request the pin.
            shadowOf(AppWidgetManager.getInstance(app)).setRequestPinAppWidgetSupported(true);
            main = Robolectric.buildActivity(MainActivity.class).setup();
            // The main looper's clock is moved eleven seconds ahead, so work the main screen
            // posted with a delay runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
            // A positive add_news_widget_time shows the pin request was made and stamped.
            assertTrue(SPUtils.getInstance().getLong("add_news_widget_time") > 0);
            // FLAG_NO_CREATE returns null unless a matching PendingIntent exists, so non-null
            // proves the main screen registered this success broadcast (request code 0, same
            // target and action).
            PendingIntent success = PendingIntent.getBroadcast(app, 0,
                    new Intent(app, NewsWidgetProvider.class).setAction("action_add_news_widget_success"),
                    PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
            assertNotNull(success);
            // Sending it does what the launcher does after the widget is pinned.
            success.send();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // its event observers would outlive the test otherwise
            if (main != null) {
                main.pause().stop().destroy();
            }
            // The property is cleared and the server stopped even when an assertion fails.
            System.clearProperty(ServerHost.PROPERTY);
            server.stop();
        }
    }
}
