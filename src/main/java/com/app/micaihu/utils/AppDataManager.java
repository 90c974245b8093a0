/*
 * Holds two per-user sets in memory. Praised ids are loaded lazily from the "praisedIds" string
 * set in SPUtils and written back on pause or release. Blacklisted uids are replaced wholesale
 * from the server each time loadData runs while logged in. All state goes through the instance
 * monitor, including the network callback that fills the blacklist. getData returns null until
 * loadData runs, which DataUpdater uses to decide whether to load, and release resets that flag.
 */
package com.app.micaihu.utils;

import com.google.gson.reflect.TypeToken;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.infor.BlacklistBean;
import com.app.micaihu.http.HttpCallback;
import com.app.micaihu.manager.UserManager;
import com.app.micaihu.http.params.RequestParams;
import com.blankj.utilcode.util.SPUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.android.volley.VolleyError;

/**
 * 本地用户数据: 点过赞的 id (存 SP "praisedIds"), 当前用户的黑名单 uid (服务端 /my/blackList 全量)
 */
public class AppDataManager {

    private static final String KEY_PRAISED = "praisedIds";
    private static final String BLACKLIST_URL = "http://api.service.example/my/blackList";
    private static final String PRAISE_URL = "http://api.forum.example/topic/praise";
    private static final AppDataManager instance = new AppDataManager();

    /** 点赞完成的回调 */
    public interface OnPraiseListener {
        void onPraised(String id);
    }

    /**
     * Null until first read through praisedIds, and null again after release.
     */
    private Set<String> praised;
    private final Set<String> blacklist = new HashSet<>();
    /**
     * Set before the network call, so getData is non-null even when the blacklist request fails or
     * the user is logged out.
     */
    private boolean loaded;

    public static AppDataManager getInstance() {
        return instance;
    }

    /** 读入本地点赞记录并拉取黑名单; 未加载时为 null */
    public synchronized Set<String> getData() {
        return loaded ? praised : null;
    }

    public synchronized void loadData() {
        praisedIds();
        loaded = true;
        // When logged out, no request is sent and the blacklist keeps its current contents.
        if (!UserManager.getInstance().isLogin()) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("uid", UserManager.getInstance().getUserInfo().getUid());
        params.put("page", "1");
        params.put("getAll", "1");
        HttpUtils.addCommonParams(params);
        HttpUtils.request(BLACKLIST_URL, new TypeToken<DataBean<List<BlacklistBean>>>() {
        }.getType(), getClass().getName(), params, new HttpCallback<DataBean<List<BlacklistBean>>>() {
            @Override
            public void onSuccess(DataBean<List<BlacklistBean>> response) {
                // A failed or empty answer keeps the previous blacklist instead of clearing it.
                if (!response.noError() || response.getData() == null) {
                    return;
                }
                // The callback runs after loadData has released its lock, so it takes the monitor
                // again before replacing the set.
                synchronized (AppDataManager.this) {
                    blacklist.clear();
                    for (BlacklistBean bean : response.getData()) {
                        blacklist.add(bean.getUid());
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
            }
        });
    }

    public synchronized boolean isBlacklisted(String uid) {
        return uid != null && blacklist.contains(uid);
    }

    /** type 保留调用方的区分 (文章/评论), 记录共用一张表 */
    public synchronized boolean isPraised(String id, boolean type) {
        // Reading through praisedIds reloads the set from SPUtils when needed, so this works even
        // after release or before loadData.
        return id != null && praisedIds().contains(id);
    }

    /**
     * 点赞: container 的 tag 是条目 (已赞时为 true), 条目 id 记入本地并发给服务端 (/topic/praise);
     * 容器内的数字加一并置为不可点
     */
    public void praise(FrameLayout container, OnPraiseListener listener) {
        Object item = container.getTag();
        // A Boolean tag is set at the end of this method, so a second tap on the same container
        // does nothing, and neither does an untagged one.
        if (item == null || item instanceof Boolean) {
            return;
        }
        // An article bean yields its getArticleId value; a bean without that getter yields getId.
        String id = itemId(item);
        if (id == null) {
            return;
        }
        synchronized (this) {
            // The id is recorded locally before the request is sent, and the empty onSuccess
            // ignores whatever the server answers.
            praisedIds().add(id);
        }
        RequestParams params = new RequestParams();
        params.put("commentId", id);
        HttpUtils.addCommonParams(params);
        HttpUtils.post(PRAISE_URL, new TypeToken<DataBean<Object>>() {
        }.getType(), getClass().getName(), params, new HttpCallback<DataBean<Object>>() {
            @Override
            public void onSuccess(DataBean<Object> response) {
            }
        });
        container.setTag(true);
        TextView count = firstText(container);
        if (count != null) {
            try {
                // For example, "12" becomes "13" and " 7 " becomes "8"; a non-numeric label is
                // left as it is.
                count.setText(String.valueOf(Integer.parseInt(count.getText().toString().trim()) + 1));
            } catch (NumberFormatException ignored) {
                // 非数字的计数保持原样
            }
            // The count is disabled even when its text could not be parsed.
            count.setEnabled(false);
        }
        if (listener != null) {
            listener.onPraised(id);
        }
    }

    /** 页面暂停时写回点赞记录 */
    public synchronized void onPagePause() {
        if (praised != null) {
            // A copy is stored, so later additions to the in-memory set never touch the set handed
            // to SPUtils.
            SPUtils.getInstance().put(KEY_PRAISED, new HashSet<>(praised));
        }
    }

    /** 首页销毁: 写回并释放内存中的数据 */
    public synchronized void release() {
        // Writes back first, so praises made since the last pause are not lost when the set is
        // dropped.
        onPagePause();
        praised = null;
        blacklist.clear();
        loaded = false;
    }

    private Set<String> praisedIds() {
        if (praised == null) {
            // Copied into a new HashSet so additions never modify the set that SPUtils returned.
            praised = new HashSet<>(SPUtils.getInstance().getStringSet(KEY_PRAISED));
        }
        return praised;
    }

    /** 条目 id: 文章取 getArticleId, 其余取 getId */
    private static String itemId(Object item) {
        // getArticleId is tried first, so an item with both getters is keyed by its article id. A
        // getter that is missing or returns null falls through to the next.
        for (String getter : new String[]{"getArticleId", "getId"}) {
            try {
                Object v = item.getClass().getMethod(getter).invoke(item);
                if (v != null) {
                    return v.toString();
                }
            } catch (ReflectiveOperationException ignored) {
                // 没有该 getter, 试下一个
            }
        }
        return null;
    }

    /**
     * Depth-first search returning the view itself if it is a TextView, else the first TextView in
     * child order, or null if there is none.
     */
    private static TextView firstText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView t = firstText(group.getChildAt(i));
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
