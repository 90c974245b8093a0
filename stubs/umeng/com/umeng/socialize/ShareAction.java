// Stand-in for the Umeng share SDK (not served): one share; UMShareAPI answers it.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction withMedia(UMWeb media) {
        // The media is dropped here, unlike Umeng's ShareAction, which shares it.
        return this;
    }

    public void share() {
        UMShareAPI.get(activity).share(this);
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public UMShareListener getCallback() {
        return callback;
    }
}
