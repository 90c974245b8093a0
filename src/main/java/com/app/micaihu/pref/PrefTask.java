/*
 * Sweeps stale sign-in date entries out of the AppConfigManager preferences on a background
 * thread, once per process. start is synchronized and sets started before launching the thread, so
 * repeated or concurrent calls spawn at most one thread.
 */
package com.app.micaihu.pref;

import android.content.SharedPreferences;

import com.app.micaihu.api.PrefKeys;
import com.app.micaihu.manager.AppConfigManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * 启动时的配置清理: 后台删除早于今天的签到日期 (PrefKeys.SIGN_DATE + uid), 每个进程只跑一次
 */
public class PrefTask {

    private static final PrefTask instance = new PrefTask();
    private boolean started;

    public static PrefTask getInstance() {
        return instance;
    }

    public synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        new Thread() {
            @Override
            public void run() {
                // Values are compared as strings against today in yyyy/MM/dd form, so a value in
                // any other format, or one that is not a String, is removed.
                String today = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(new Date());
                SharedPreferences prefs = AppConfigManager.getInstance().getPreferences();
                SharedPreferences.Editor editor = prefs.edit();
                // Removals are gathered in one editor and applied after the scan, so the map from
                // getAll is never changed while it is being iterated.
                for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
                    if (e.getKey().startsWith(PrefKeys.SIGN_DATE) && !today.equals(e.getValue())) {
                        editor.remove(e.getKey());
                    }
                }
                editor.apply();
            }
        }.start();
    }
}
