/*
 * Converts dp to pixels and sets a view's height as a fraction of the screen width.
 */
package com.app.utils.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * dp 换算与按屏宽比例设高
 */
public class DisplayUtils {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 高度 = 屏幕宽度 × ratio */
    public static void setHeightRatio(View view, float ratio) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            // The width is MATCH_PARENT only when the view had no params; existing params keep
            // their width.
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        }
        // Truncates: a width of 1080 with ratio 0.5625 gives 607.5, so 607.
        params.height = (int) (view.getResources().getDisplayMetrics().widthPixels * ratio);
        view.setLayoutParams(params);
    }
}
