/*
 * Draws an 8 px bar centred vertically, gray across the full width and orange up to persent
 * percent of it, with rankName left-aligned and nextRankName right-aligned just above. The setters
 * clamp or normalise their input and call invalidate so onDraw picks up the change.
 */
package com.app.micaihu.custom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 军衔进度条: 当前军衔与下一军衔之间的升级进度, 两端写军衔名
 */
public class RankLevelView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float persent;
    private String rankName = "";
    private String nextRankName = "";

    public RankLevelView(Context context) {
        this(context, null);
    }

    public RankLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12 times the display density, so the text size does not follow the user's font scale.
        paint.setTextSize(12 * getResources().getDisplayMetrics().density);
    }

    /** 进度, 0 到 100 */
    public void setPersent(float persent) {
        this.persent = Math.max(0, Math.min(100, persent));
        invalidate();
    }

    public float getPersent() {
        return persent;
    }

    public void setRankNames(String rankName, String nextRankName) {
        // null names become empty strings so drawText and measureText always get a string.
        this.rankName = rankName == null ? "" : rankName;
        this.nextRankName = nextRankName == null ? "" : nextRankName;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        float barTop = getHeight() / 2f - 4;
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(0, barTop, w, barTop + 8, paint);
        paint.setColor(0xfff8630c);
        // For example, width 300 and persent 40 fill 0 to 120.
        canvas.drawRect(0, barTop, w * persent / 100f, barTop + 8, paint);
        paint.setColor(Color.DKGRAY);
        canvas.drawText(rankName, 0, barTop - 6, paint);
        canvas.drawText(nextRankName, w - paint.measureText(nextRankName), barTop - 6, paint);
    }
}
