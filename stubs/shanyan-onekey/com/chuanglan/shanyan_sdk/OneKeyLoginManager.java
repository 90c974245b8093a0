// Stand-in for the Shanyan one-key sign-in SDK (not served). No carrier gateway is reachable here:
// openLoginAuth answers with the token the caller of the stand-in set (setToken) - the auth page
// opens (1000) and the sign-in reports 1000 with {"token": ...} - and without one the page fails
// to open with the SDK's pre-fetch failure code. Results are posted to the main thread, as the
// SDK's are, and go only to listeners not removed by then.
package com.chuanglan.shanyan_sdk;

import android.content.Context;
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
    private static final int INIT_SUCCESS = 1022;
    private static final int PRE_FETCH_FAILED = 1023;
    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();
    private static volatile String token;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String appId;
    private ShanYanUIConfig authThemeConfig;
    private OpenLoginAuthListener openListener;
    private OneKeyLoginListener loginListener;
    private boolean authPageOpen;

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    /** The token the next sign-in answers with; null makes the auth page fail to open. */
    public static void setToken(String token) {
        OneKeyLoginManager.token = token;
    }

    public void init(Context context, String appId, final InitListener listener) {
        this.appId = appId;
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

    public ShanYanUIConfig getAuthThemeConfig() {
        return authThemeConfig;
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
                authPageOpen = true;
                OneKeyLoginManager.this.openListener.getOpenLoginAuthStatus(SUCCESS, result("message", "auth page opened"));
                if (OneKeyLoginManager.this.loginListener != null) {
                    OneKeyLoginManager.this.loginListener.getOneKeyLoginStatus(SUCCESS, result("token", given));
                }
            }
        });
    }

    public boolean isAuthPageOpen() {
        return authPageOpen;
    }

    public void finishAuthActivity() {
        authPageOpen = false;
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
