/*
 * Gives access to the private "app_settings" SharedPreferences file through a lazily created
 * singleton; SettingsManager reads the display settings from it.
 */
package com.app.micaihu.pref;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.micaihu.app.AppApplication;

/**
 * 用户设置存储 (SharedPreferences "app_settings")
 */
public class SpManager {

    private static final String PREF_NAME = "app_settings";
    private static volatile SpManager instance;

    public static SpManager getInstance() {
        if (instance == null) {
            synchronized (SpManager.class) {
                if (instance == null) {
                    instance = new SpManager();
                }
            }
        }
        return instance;
    }

    public SharedPreferences getPreferences() {
        // Looked up on every call; the platform returns the same cached instance for the same
        // name.
        return AppApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
