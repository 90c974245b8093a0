/*
 * A hidden spinner beside a column holding the status label and an optional last-updated line. The
 * three label setters only store text; PullToRefreshBase calls pullToRefresh, releaseToRefresh or
 * refreshing as its state changes, and each copies the matching label into view and shows the
 * spinner only while refreshing.
 */
package com.app.utils.pulltorefresh;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉/加载标签: 拉动, 松开, 刷新中三种文字, 以及上次更新时间
 */
public class PullLabelLayout extends LinearLayout {

    private final ProgressBar progressBar;
    private final TextView labelView;
    private final TextView updatedView;
    private CharSequence pullLabel;
    private CharSequence releaseLabel;
    private CharSequence refreshingLabel;

    public PullLabelLayout(Context context) {
        super(context);
        // LinearLayout defaults to horizontal, so the spinner sits left of the text column.
        setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(View.GONE);
        labelView = new TextView(context);
        updatedView = new TextView(context);
        updatedView.setVisibility(View.GONE);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER);
        texts.addView(labelView);
        texts.addView(updatedView);
        addView(progressBar);
        addView(texts);
    }

    public void setPullLabel(CharSequence label) {
        // Shown only on the next state change, not at once.
        pullLabel = label;
    }

    public void setReleaseLabel(CharSequence label) {
        releaseLabel = label;
    }

    public void setRefreshingLabel(CharSequence label) {
        refreshingLabel = label;
    }

    public void setLastUpdatedLabel(CharSequence label) {
        updatedView.setText(label);
        // Null or empty text hides the line so it takes no space.
        updatedView.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
    }

    void pullToRefresh() {
        progressBar.setVisibility(View.GONE);
        labelView.setText(pullLabel);
    }

    void releaseToRefresh() {
        progressBar.setVisibility(View.GONE);
        labelView.setText(releaseLabel);
    }

    void refreshing() {
        progressBar.setVisibility(View.VISIBLE);
        labelView.setText(refreshingLabel);
    }
}
