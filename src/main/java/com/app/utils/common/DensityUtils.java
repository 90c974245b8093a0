/*
 * Converts dp to pixels, reads the screen size from the system display metrics, and sizes views
 * from these values.
 */
package com.app.utils.common;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

/**
 * 尺寸换算与屏幕宽高
 */
public class DensityUtils {

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 gives
        // 27.5 + 0.5, so 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float dp2pxFloat(float dp) {
        // Uses the system resources instead of a context and does not round.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * 一行 count 张图时每张的边长(px): 屏宽减去 marginDp 后均分, count 为 0 时按一张
     */
    public static float calcImageSize(Context context, int count, float marginDp) {
        // With a 1080 px screen, a 20dp margin at density 3 (60 px) and count 3, each image is
        // 1020 / 3 = 340 px.
        float width = getScreenWidth() - dip2px(context, marginDp);
        return count > 0 ? width / count : width;
    }

    /**
     * 设置宽高(px), 没有布局参数时新建
     */
    public static void setViewSize(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            // Happens when the view has no layout params yet.
            params = new ViewGroup.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        view.setLayoutParams(params);
    }
}
