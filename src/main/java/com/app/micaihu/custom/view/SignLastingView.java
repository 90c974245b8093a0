/*
 * Horizontal row rebuilt by setSignList: old cells are removed, then each list entry adds one
 * centred TextView labelled with its 1-based position.
 */
package com.app.micaihu.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.micaihu.bean.infor.SignLasting;

import java.util.List;

/**
 * 连续签到: 每个已签到的日子一格, 写第几天
 */
public class SignLastingView extends LinearLayout {

    public SignLastingView(Context context) {
        this(context, null);
    }

    public SignLastingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** null 或空表示没有连续签到 */
    public void setSignList(List<SignLasting> signList) {
        removeAllViews();
        // null leaves the row empty, the same as an empty list.
        if (signList == null) {
            return;
        }
        for (int i = 0; i < signList.size(); i++) {
            TextView day = new TextView(getContext());
            day.setGravity(Gravity.CENTER);
            day.setText(String.valueOf(i + 1));
            // Width 0 with weight 1 gives every cell an equal share of the row.
            addView(day, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
