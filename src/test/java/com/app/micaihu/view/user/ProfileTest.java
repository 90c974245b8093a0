/*
 * Creates a new account by code sign-in, then edits its profile through UserInforActivity and
 * checks both the server's account record and what the profile shows. The signature test follows
 * the intent that the signature row starts into EditorUserInfoActivity, saves, and reads the field
 * back. The QQ test sets an installed QQ app and an account on UMShareAPI before clicking bind. It
 * then checks the label, the server record and the cached user info.
 */
package com.app.micaihu.view.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.Steps;
import com.app.micaihu.manager.UserManager;
import com.app.micaihu.view.user.userinfo.activity.EditorUserInfoActivity;
import com.app.micaihu.view.user.userinfo.activity.UserInforActivity;
import com.blankj.utilcode.util.Utils;
import com.google.gson.JsonElement;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.core.net.interceptor.ServerHost;
import standin.server.StandInServer;

/** The profile page: the signature edited, and a QQ account bound through the sign-in SDK. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private StandInServer server;
    /**
     * Uid of the account created in setup, used to find that account's record on the server.
     */
    private String uid;

    @Before
    public void startServer() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        server = StandInServer.start(0);
        System.setProperty(ServerHost.PROPERTY, server.url());
        // a new account, signed in by code
        uid = Steps.signInByCode(Robolectric.buildActivity(Activity.class).setup().get(), server, "13900000051");
    }

    @After
    public void stopServer() {
        UMShareAPI.reset();
        UserManager.getInstance().logout();
        System.clearProperty(ServerHost.PROPERTY);
        server.stop();
    }

    /**
     * Polls up to 200 times, running main-looper work and sleeping 25 ms each time, then idles
     * once more so work posted by the last response also runs.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the field as JSON text, so a string comes back with its quotes, as in "\"保家卫国\"",
     * and a missing field gives null.
     */
    private String serverField(String name) {
        JsonElement value = server.store.find("accounts", "uid", uid).get(name);
        return value == null ? null : value.toString();
    }

    @Test
    public void signatureSavedAndShown() throws Exception {
        // The controller is kept so the profile can be paused and resumed after the edit.
        ActivityController<UserInforActivity> controller = Robolectric.buildActivity(UserInforActivity.class).setup();
        UserInforActivity profile = controller.get();
        profile.findViewById(R.id.ll_signature).performClick();
        Intent next = shadowOf(profile).getNextStartedActivity();
        // The signature row passes "2" as parameter2; the editor is then built from that same
        // intent.
        assertEquals("2", next.getStringExtra("parameter2"));
        EditorUserInfoActivity editor = Robolectric.buildActivity(EditorUserInfoActivity.class, next).setup().get();
        ((EditText) editor.findViewById(R.id.et_content)).setText("保家卫国");
        editor.findViewById(R.id.page_head_function_text).performClick();
        // Waits until the editor finishes after the save click.
        await(editor::isFinishing);
        assertEquals("\"保家卫国\"", serverField("signature"));

        // The test pauses and resumes the profile so that it shows the newly saved signature.
        controller.pause().resume();
        assertEquals("保家卫国", ((TextView) profile.findViewById(R.id.tv_signaturestr)).getText().toString());
    }

    @Test
    public void qqAccountBound() throws Exception {
        // Marks QQ as installed and gives UMShareAPI the account data the bind click will receive.
        UMShareAPI.setInstalled(SHARE_MEDIA.QQ, true);
        Map<String, String> qq = new HashMap<>();
        qq.put("openid", "qq-openid-1");
        qq.put("screen_name", "企鹅兵");
        qq.put("profile_image_url", "");
        UMShareAPI.setAccount(SHARE_MEDIA.QQ, qq);
        UserInforActivity profile = Robolectric.buildActivity(UserInforActivity.class).setup().get();
        profile.findViewById(R.id.tvQQBind).performClick();
        TextView name = profile.findViewById(R.id.tvQQName);
        await(() -> name.getText().toString().contains("企鹅兵"));
        assertEquals("已绑定 企鹅兵", name.getText().toString());
        // The server stores the bound status as an object keyed by platform, holding the screen
        // name.
        assertEquals("{\"qq\":\"企鹅兵\"}", serverField("boundStatus"));
        // The cached user info carries the bound name as well as the server record.
        assertEquals("企鹅兵", UserManager.getInstance().getUserInfo().getBoundStatus().getQq());
    }
}
