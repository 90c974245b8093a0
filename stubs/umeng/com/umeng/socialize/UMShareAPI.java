// Stand-in for the Umeng share SDK (not served). No platform client exists here: what is installed,
// the account each sign-in returns and whether a share goes through are set by the caller of the
// stand-in (setInstalled, setAccount, setShared); otherwise the SDK's error (not installed) or
// cancel comes back. Results reach the listeners on the main thread, as the SDK's do.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class UMShareAPI {
    // UMAuthListener action of getPlatformInfo
    private static final int ACTION_GET_PROFILE = 2;

    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private static final Set<SHARE_MEDIA> installed = EnumSet.noneOf(SHARE_MEDIA.class);
    private static final Map<SHARE_MEDIA, Map<String, String>> accounts = new EnumMap<>(SHARE_MEDIA.class);
    private static final Set<SHARE_MEDIA> shared = EnumSet.noneOf(SHARE_MEDIA.class);

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public static synchronized void setInstalled(SHARE_MEDIA platform, boolean isInstalled) {
        if (isInstalled) {
            installed.add(platform);
        } else {
            installed.remove(platform);
        }
    }

    /** The user data getPlatformInfo answers with (keys as the platform gives them); null to cancel. */
    public static synchronized void setAccount(SHARE_MEDIA platform, Map<String, String> account) {
        if (account == null) {
            accounts.remove(platform);
        } else {
            accounts.put(platform, new HashMap<>(account));
        }
    }

    /** Whether shares to the platform go through (onResult) or are cancelled (the default). */
    public static synchronized void setShared(SHARE_MEDIA platform, boolean done) {
        if (done) {
            shared.add(platform);
        } else {
            shared.remove(platform);
        }
    }

    public static synchronized void reset() {
        installed.clear();
        accounts.clear();
        shared.clear();
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        synchronized (UMShareAPI.class) {
            return platform != null && installed.contains(platform);
        }
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final Map<String, String> account;
        final boolean present;
        synchronized (UMShareAPI.class) {
            present = installed.contains(platform);
            account = accounts.get(platform);
        }
        listener.onStart(platform);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!present) {
                    listener.onError(platform, ACTION_GET_PROFILE, new Throwable("2008 " + platform + " client not installed"));
                } else if (account != null) {
                    listener.onComplete(platform, ACTION_GET_PROFILE, new HashMap<>(account));
                } else {
                    listener.onCancel(platform, ACTION_GET_PROFILE);
                }
            }
        });
    }

    void share(ShareAction action) {
        final SHARE_MEDIA platform = action.getPlatform();
        final UMShareListener listener = action.getCallback();
        final boolean present;
        final boolean done;
        synchronized (UMShareAPI.class) {
            present = installed.contains(platform);
            done = shared.contains(platform);
        }
        if (listener == null) {
            return;
        }
        listener.onStart(platform);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!present) {
                    listener.onError(platform, new Throwable("2008 " + platform + " client not installed"));
                } else if (done) {
                    listener.onResult(platform);
                } else {
                    listener.onCancel(platform);
                }
            }
        });
    }

    /** Results are posted by the calls above, so nothing waits here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
