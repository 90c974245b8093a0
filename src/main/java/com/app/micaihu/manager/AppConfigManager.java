/*
 * Typed read and write helpers over the private "app_config" SharedPreferences, fetched from the
 * application context on every call, so the manager itself holds no state. Reads return the given
 * default when the key is absent. Writes use apply, so the in-memory value changes at once while
 * the disk write happens in the background.
 */
package com.app.micaihu.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.micaihu.app.AppApplication;

/**
 * 应用配置存储 (SharedPreferences "app_config")
 */
public class AppConfigManager {

    private static final String PREF_NAME = "app_config";
    /**
     * Volatile for the double-checked creation in getInstance.
     */
    private static volatile AppConfigManager instance;

    public static AppConfigManager getInstance() {
        if (instance == null) {
            synchronized (AppConfigManager.class) {
                if (instance == null) {
                    instance = new AppConfigManager();
                }
            }
        }
        return instance;
    }

    public SharedPreferences getPreferences() {
        return AppApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String def) {
        // SharedPreferences throws ClassCastException when a key was stored with a different type,
        // so each key must keep one type across get and put.
        return getPreferences().getString(key, def);
    }

    public boolean getBoolean(String key, boolean def) {
        return getPreferences().getBoolean(key, def);
    }

    public int getInt(String key, int def) {
        return getPreferences().getInt(key, def);
    }

    public long getLong(String key, long def) {
        return getPreferences().getLong(key, def);
    }

    public void putString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        getPreferences().edit().putLong(key, value).apply();
    }
}
