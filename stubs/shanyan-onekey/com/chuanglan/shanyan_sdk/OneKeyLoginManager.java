// Stand-in for the Shanyan one-key sign-in SDK (not served). No carrier gateway is reachable here:
// with a token the caller of the stand-in set (setToken), openLoginAuth starts the auth page
// (AuthPageActivity), which reports itself opened (1000); its sign-in button reports 1000 with
// {"token": ...} and back the SDK's cancel (1011). Without a token the page fails to open with the
// SDK's pre-fetch failure code. Results go only to listeners not removed by then.
package com.chuanglan.shanyan_sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class OneKeyLoginManager {
    private static final int SUCCESS = 1000;
    private static final int CANCEL = 1011;
    private static final int INIT_SUCCESS = 1022;
    private static final int PRE_FETCH_FAILED = 1023;
    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();
    private static volatile String token;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    ShanYanUIConfig authThemeConfig;
    private OpenLoginAuthListener openListener;
    private OneKeyLoginListener loginListener;
    private String pageToken;
    private Activity authPage;

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    /** The token the next sign-in answers with; null makes the auth page fail to open. */
    public static void setToken(String token) {
        OneKeyLoginManager.token = token;
    }

    public void init(Context context, String appId, final InitListener listener) {
        this.context = context.getApplicationContext();
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.getInitStatus(INIT_SUCCESS, result("message", "init success"));
            }
        });
    }

    public void setAuthThemeConfig(ShanYanUIConfig portraitConfig, ShanYanUIConfig landscapeConfig) {
        authThemeConfig = portraitConfig;
    }

    public void openLoginAuth(boolean isFinish, OpenLoginAuthListener openListener, OneKeyLoginListener loginListener) {
        this.openListener = openListener;
        this.loginListener = loginListener;
        final String given = token;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (OneKeyLoginManager.this.openListener == null) {
                    return;
                }
                if (given == null) {
                    OneKeyLoginManager.this.openListener.getOpenLoginAuthStatus(PRE_FETCH_FAILED, result("message", "no number available"));
                    return;
                }
                pageToken = given;
                context.startActivity(new Intent(context, AuthPageActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
    }

    /** the auth page is shown */
    void opened(Activity page) {
        authPage = page;
        if (openListener != null) {
            openListener.getOpenLoginAuthStatus(SUCCESS, result("message", "auth page opened"));
        }
    }

    /** the auth page's sign-in button (true) or back (false) */
    void answered(boolean signIn) {
        if (loginListener != null) {
            loginListener.getOneKeyLoginStatus(signIn ? SUCCESS : CANCEL, signIn ? result("token", pageToken) : result("message", "cancel"));
        }
    }

    public void finishAuthActivity() {
        if (authPage != null) {
            authPage.finish();
            authPage = null;
        }
    }

    public void removeAllListener() {
        openListener = null;
        loginListener = null;
    }

    private static String result(String name, String value) {
        try {
            return new JSONObject().put(name, value).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
