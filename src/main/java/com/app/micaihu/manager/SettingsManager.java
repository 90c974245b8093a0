/*
 * Copies the display preferences kept by SpManager into the static AppSettings fields. load copies
 * them at startup. check re-reads them when the shown bottom tab asks, and bumps
 * AppFlags.stateVersion only if display mode or no-image mode differs from the copied values, so
 * lists redraw once per real change.
 */
package com.app.micaihu.manager;

import android.app.Activity;
import android.content.SharedPreferences;

import com.app.micaihu.adapter.TabAdapter;
import com.app.micaihu.api.AppFlags;
import com.app.micaihu.api.AppSettings;
import com.app.micaihu.api.PrefKeys;
import com.app.micaihu.pref.SpManager;

/**
 * 显示设置: 启动时读入 AppSettings; 首页回到前台时核对一次, 设置变了就让列表重绘(AppFlags.stateVersion)
 */
public class SettingsManager {

    private static final SettingsManager instance = new SettingsManager();

    /** 0 空闲, 1 正在读取 */
    private int state;
    private TabAdapter tabAdapter;

    public static SettingsManager getInstance() {
        return instance;
    }

    public void load() {
        state = 1;
        apply();
        state = 0;
    }

    public void setTabAdapter(TabAdapter tabAdapter) {
        this.tabAdapter = tabAdapter;
    }

    public int getState() {
        return state;
    }

    /** tab 为发起核对的底部页序号; 底部导航在别的页时不核对 */
    public void check(Activity activity, String tab) {
        // With no adapter registered the check always runs. Otherwise tab must equal the current
        // position written as a string, e.g. "0" for position 0.
        if (tabAdapter != null && !String.valueOf(tabAdapter.getCurrentPosition()).equals(tab)) {
            return;
        }
        if (apply()) {
            AppFlags.stateVersion++;
        }
    }

    /**
     * Returns whether displayMode or noImageMode changed; when the keys are absent the defaults 1
     * and false apply. autoPlayVideo is refreshed but not counted, so toggling it alone never
     * bumps stateVersion.
     */
    private boolean apply() {
        SharedPreferences prefs = SpManager.getInstance().getPreferences();
        int displayMode = prefs.getInt(PrefKeys.DISPLAY_MODE, 1);
        boolean noImageMode = prefs.getBoolean(PrefKeys.NO_IMAGE_MODE, false);
        boolean changed = displayMode != AppSettings.displayMode || noImageMode != AppSettings.noImageMode;
        AppSettings.displayMode = displayMode;
        AppSettings.noImageMode = noImageMode;
        AppSettings.autoPlayVideo = AppConfigManager.getInstance().getBoolean(PrefKeys.autoPaly, AppSettings.autoPlayVideo);
        return changed;
    }
}
