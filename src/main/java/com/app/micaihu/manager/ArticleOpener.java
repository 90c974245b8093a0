/*
 * Opens an article through ArticleFilter.openArticle, taking a push article saved under
 * PrefKeys.PUSH_DATA when none is passed. takePending clears AppFlags.hasPendingArticle on every
 * call and empties the stored value before parsing, so a stored entry containing the marker is
 * consumed once, even if it fails to parse.
 */
package com.app.micaihu.manager;

import android.content.Context;

import com.app.micaihu.api.AppFlags;
import com.app.micaihu.api.ArticleFilter;
import com.app.micaihu.api.PrefKeys;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.bean.news.NewsEntity;
import com.blankj.utilcode.util.GsonUtils;
import com.igexin.sdk.PushManager;

/**
 * 打开推送来的文章; 没给文章时打开保存着的待打开推送(PrefKeys.PUSH_DATA, 格式 "json}_时间}_2")
 */
public class ArticleOpener {

    private static final ArticleOpener instance = new ArticleOpener();

    public static ArticleOpener getInstance() {
        return instance;
    }

    public void enablePush() {
        PushManager.getInstance().turnOnPush(AppApplication.getContext());
    }

    public boolean open(Context context, NewsEntity entity, String from) {
        return openArticle(context, entity, from);
    }

    public boolean openArticle(Context context, NewsEntity entity, String from) {
        if (entity == null) {
            entity = takePending();
            if (entity == null) {
                // Returns false when nothing usable is stored, without calling ArticleFilter.
                return false;
            }
        }
        return ArticleFilter.openArticle(entity, context, from);
    }

    private NewsEntity takePending() {
        AppFlags.hasPendingArticle = false;
        String pending = AppConfigManager.getInstance().getString(PrefKeys.PUSH_DATA, "");
        // Only the text before the first "}_" is handed to Gson; without that marker the stored
        // value is left as it is.
        int end = pending.indexOf("}_");
        if (end < 0) {
            return null;
        }
        AppConfigManager.getInstance().putString(PrefKeys.PUSH_DATA, "");
        try {
            return GsonUtils.fromJson(pending.substring(0, end), NewsEntity.class);
        } catch (Exception e) {
            // A parse failure yields null, and the record has already been cleared.
            return null;
        }
    }
}
