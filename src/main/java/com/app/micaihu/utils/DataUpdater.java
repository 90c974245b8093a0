/*
 * Calls AppDataManager.loadData when force is set, or when the data has not been loaded since
 * startup or the last release.
 */
package com.app.micaihu.utils;

import android.app.Activity;

/**
 * 刷新本地的用户相关数据(点赞记录, 黑名单): 还没加载或 force 时重新读取
 */
public class DataUpdater {

    public void update(Activity activity, boolean force) {
        AppDataManager manager = AppDataManager.getInstance();
        if (force || manager.getData() == null) {
            manager.loadData();
        }
    }
}
