/*
 * Window tweaks for the status bar. setup must run before setStatusBarColor shows anything,
 * because a window paints the status bar color only when it draws system bar backgrounds and is
 * not translucent. setLightMode toggles dark icons, and fitStatusBar pushes a title bar down by
 * the status bar height.
 */
package com.app.utils.common.statusbar;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

/**
 * 状态栏颜色, 浅色模式(深色图标), 以及给标题栏留出状态栏高度
 */
public class StatusBarUtils {

    /**
     * 由应用绘制状态栏背景
     */
    public static void setup(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }

    /**
     * 6.0 起用 colorRes; 更早的系统不能显示深色图标, 用 colorResBelowM
     */
    public static void setStatusBarColor(Activity activity, int colorRes, int colorResBelowM) {
        // The dark-icon flag used by setLightMode exists only from API 23, so older systems get
        // colorResBelowM instead.
        int res = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? colorRes : colorResBelowM;
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, res));
    }

    /**
     * 标签页 (pageView 为其根 View) 显示时设置所在窗口的状态栏颜色
     */
    public static void setStatusBarColor(Activity activity, View pageView, int colorRes) {
        // The same color is passed for both API branches.
        setStatusBarColor(activity, colorRes, colorRes);
    }

    public static void setLightMode(Activity activity, boolean light) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the light-status-bar bit changes; the other visibility flags are kept.
        flags = light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }

    /**
     * 内容画到状态栏下时, 给 id 为 titleId 的标题栏加上状态栏高度的上边距
     */
    public static void fitStatusBar(View root, int titleId) {
        View title = root == null ? null : root.findViewById(titleId);
        if (title == null) {
            return;
        }
        // The height comes from the framework's status_bar_height dimen; if that resource is
        // missing the id is 0 and nothing is added. Each call adds the height on top of the
        // current top padding again.
        int id = root.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? root.getResources().getDimensionPixelSize(id) : 0;
        title.setPadding(title.getPaddingLeft(), title.getPaddingTop() + height,
                title.getPaddingRight(), title.getPaddingBottom());
    }

    public static void fitStatusBar(Activity activity, int titleId) {
        fitStatusBar(activity.getWindow().getDecorView(), titleId);
    }
}
