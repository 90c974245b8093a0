/*
 * Walks the avatar flows on UserInforActivity for account 10001, signed in against a StandInServer
 * in setUp and logged out in tearDown. The photo path goes through the choice dialog, the
 * permission pre-prompt, a faked album result, UserHeaderCorpActivity and back to the profile by
 * result. It then waits for the upload to reach both the server's accounts store and the local
 * user. The app-avatar path goes through AvatarActivity's grid and its header button.
 * serverHeadPic reads the stored value straight from the server, so checks compare server state
 * with UserManager's user.
 */
package com.app.micaihu.view.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.app.micaihu.R;
import com.app.micaihu.Steps;
import com.app.micaihu.api.Config;
import com.app.micaihu.manager.UserManager;
import com.app.micaihu.view.main.fragment.RequestPermissionDialog;
import com.app.micaihu.view.user.userinfo.activity.AvatarActivity;
import com.app.micaihu.view.user.userinfo.activity.UserHeaderCorpActivity;
import com.app.micaihu.view.user.userinfo.activity.UserInforActivity;
import com.isseiaoki.simplecropview.CropImageView;
import com.blankj.utilcode.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import app.core.net.interceptor.ServerHost;
import standin.server.StandInServer;

/** The profile's avatar: a picked photo, cropped, uploaded and kept; or one of the app's avatars. */
@RunWith(RobolectricTestRunner.class)
public class AvatarTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        server = StandInServer.start(0);
        System.setProperty(ServerHost.PROPERTY, server.url());
        // This sign-in variant takes a host activity, built here just for it. Number 13800000001
        // is the account with uid 10001, which serverHeadPic reads.
        Steps.signInByCode(Robolectric.buildActivity(Activity.class).setup().get(), server, "13800000001");
    }

    @After
    public void stopServer() {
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

    /**
     * Reads account 10001's headPic from the server's "accounts" collection.
     */
    private String serverHeadPic() {
        return server.store.find("accounts", "uid", "10001").get("headPic").getAsString();
    }

    @Test
    public void albumPhotoCroppedUploadedAndKept() throws Exception {
        // An 8x8 JPEG in the cache dir serves as the picked photo. Its pixels do not matter, only
        // that it can be decoded.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        UserInforActivity profile = Robolectric.buildActivity(UserInforActivity.class).setup().get();
        profile.findViewById(R.id.rl_userhead).performClick();
        // Taps tv_bottom in the dialog the avatar row just opened, which leads toward the album.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_bottom).performClick();
        // Runs queued work so the permission pre-prompt is attached before the fragments are
        // searched.
        shadowOf(Looper.getMainLooper()).idle();
        // the permissions are not granted: the pre-prompt's "agree" opens the album
        for (Fragment f : profile.getSupportFragmentManager().getFragments()) {
            // The pre-prompt is found by type among the fragments, and every such dialog present
            // gets its agree button tapped.
            if (f instanceof RequestPermissionDialog) {
                f.getView().findViewById(R.id.tv_agree).performClick();
            }
        }

        // the album answers with the picked photo; the profile opens the crop screen with it
        Intent album = shadowOf(profile).getNextStartedActivityForResult().intent;
        shadowOf(profile).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        shadowOf(Looper.getMainLooper()).idle();
        Intent crop = shadowOf(profile).getNextStartedActivity();
        assertEquals(UserHeaderCorpActivity.class.getName(), crop.getComponent().getClassName());
        // The crop intent carries the photo as its data.
        assertTrue(crop.getData() != null);

        // the crop screen answers with the cropped file, which is uploaded as the avatar
        UserHeaderCorpActivity cropPage = Robolectric.buildActivity(UserHeaderCorpActivity.class, crop).setup().get();
        CropImageView cropView = cropPage.findViewById(R.id.cropImageView);
        // The image loads into CropImageView asynchronously, so a non-null cropped bitmap means it
        // is ready to crop.
        await(() -> cropView.getCroppedBitmap() != null);
        cropPage.findViewById(R.id.tvOk).performClick();
        assertTrue(cropPage.isFinishing());
        Intent cropped = shadowOf(cropPage).getResultIntent();
        // The crop result holds the written file's path under IMAGE_PATH, and a non-empty file
        // shows the crop was saved.
        assertTrue(new File(cropped.getStringExtra(Config.Extra.IMAGE_PATH)).length() > 0);
        // receiveResult matches the result to its request by the intent originally started, so the
        // crop intent is handed back with the crop page's code and data.
        shadowOf(profile).receiveResult(crop, shadowOf(cropPage).getResultCode(), cropped);
        // The first wait covers the upload reaching the server. The second covers the local user
        // catching up with the server's value.
        await(() -> !serverHeadPic().isEmpty());
        await(() -> serverHeadPic().equals(UserManager.getInstance().getUserInfo().getHeadPic()));
        // Uploaded files are served under the server's /files/ path.
        assertTrue(serverHeadPic().startsWith(server.url() + "/files/"));
        assertEquals(serverHeadPic(), UserManager.getInstance().getUserInfo().getHeadPic());
    }

    @Test
    public void appAvatarChosen() throws Exception {
        UserInforActivity profile = Robolectric.buildActivity(UserInforActivity.class).setup().get();
        profile.findViewById(R.id.rl_userhead).performClick();
        // tv_apphead is the dialog's entry for the app's own avatars.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_apphead).performClick();
        Intent next = shadowOf(profile).getNextStartedActivity();
        assertEquals(AvatarActivity.class.getName(), next.getComponent().getClassName());

        AvatarActivity page = Robolectric.buildActivity(AvatarActivity.class, next).setup().get();
        GridView grid = page.findViewById(R.id.mier_avatar_gridview);
        // The grid fills once the avatar list arrives from the server.
        await(() -> grid.getCount() > 0);
        // Position 1 is the second avatar, and 1 is passed as both position and id.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        // The header's function text confirms the chosen avatar.
        page.findViewById(R.id.page_head_function_text).performClick();
        // The page finishes only after the save completes, so this waits on isFinishing itself.
        await(page::isFinishing);
        assertTrue(page.isFinishing());
        // This is the second avatar's URL as the server lists it, now stored on the account.
        assertEquals("http://img.example/head/2.png", serverHeadPic());
        assertEquals("http://img.example/head/2.png", UserManager.getInstance().getUserInfo().getHeadPic());
    }

    @Test
    public void anAvatarTappedAgainIsNoLongerChosen() throws Exception {
        // Built without an intent, because only the grid's selection toggle is under test.
        AvatarActivity page = Robolectric.buildActivity(AvatarActivity.class).setup().get();
        GridView grid = page.findViewById(R.id.mier_avatar_gridview);
        await(() -> grid.getCount() > 0);
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        // Tapping the same item a second time clears the choice.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        page.findViewById(R.id.page_head_function_text).performClick();
        // Steps.toast() gives the latest toast text. Confirming with nothing chosen shows this
        // prompt and leaves the page open.
        assertEquals("请选择头像", Steps.toast());
        assertFalse(page.isFinishing());
    }
}
