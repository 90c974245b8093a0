/*
 * Horizontal strip whose column width is computed once in setupColumns and whose left and right
 * shade images are refreshed after every layout and scroll. Until setupColumns supplies the
 * content view, the shades are left untouched.
 */
package com.app.micaihu.custom.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

/**
 * 横向栏目条: 最多 4 栏平分屏宽; 左右还有栏目没露出时显示对应一侧的阴影
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {
    private View content;
    private ImageView leftShade;
    private ImageView rightShade;
    private int itemWidth;

    public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setupColumns(Activity activity, int screenWidth, int count, View content,
                             ImageView leftShade, ImageView rightShade, View columnLayout) {
        this.content = content;
        this.leftShade = leftShade;
        this.rightShade = rightShade;
        // Column count is clamped to 1..4: a 1080 px screen with 6 columns gives 270, with 0
        // columns 1080.
        itemWidth = screenWidth / Math.max(1, Math.min(count, 4));
    }

    public int getItemWidth() {
        return itemWidth;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        updateShades();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateShades();
    }

    private void updateShades() {
        if (content == null) {
            return;
        }
        if (leftShade != null) {
            leftShade.setVisibility(getScrollX() > 0 ? VISIBLE : GONE);
        }
        if (rightShade != null) {
            // Shown while content reaches past the right edge: content 1600, width 1080 and
            // scrollX 400 give 1200 > 1080, so visible; at scrollX 520 the difference is 1080 and
            // it hides.
            rightShade.setVisibility(content.getWidth() - getScrollX() > getWidth() ? VISIBLE : GONE);
        }
    }
}
