/*
 * Tells whether an article was read by querying CacheStore's "history" table for a row with that
 * _id.
 */
package com.app.micaihu.record;

import com.app.micaihu.cache.CacheStore;

/**
 * 文章阅读记录, 即 CacheStore 的阅读历史
 */
public class ReadRecordUtils {

    public static boolean isRead(String articleId) {
        return !CacheStore.getInstance().query(new String[]{"_id"}, "_id=?", new String[]{articleId}, "history", null).isEmpty();
    }
}
