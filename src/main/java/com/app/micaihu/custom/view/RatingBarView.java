/*
 * Small-style five-star bar in half-star steps with setIsIndicator(true), so users cannot change
 * it; setStar simply forwards to setRating.
 */
package com.app.micaihu.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * 只读的五星评分条(游戏评分等)
 */
public class RatingBarView extends RatingBar {

    public RatingBarView(Context context) {
        this(context, null);
    }

    public RatingBarView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.ratingBarStyleSmall);
        setNumStars(5);
        setStepSize(0.5f);
        setIsIndicator(true);
    }

    /** 星数, 0 到 5 */
    public void setStar(float star) {
        setRating(star);
    }
}
