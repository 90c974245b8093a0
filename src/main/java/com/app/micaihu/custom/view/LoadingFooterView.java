/*
 * Footer with loading, error and empty pages, where show leaves at most one visible and
 * showComplete, passing null, hides all three. showLoading and showError replace their text only
 * for a non-null message; otherwise the previous text stays.
 */
package com.app.micaihu.custom.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.micaihu.R;

/**
 * 列表底部的加载状态: 加载中, 加载失败 (点击重试), 无数据, 加载完成
 */
public class LoadingFooterView extends FrameLayout {

    private final View loadingPage;
    private final TextView loadingText;
    private final View errorPage;
    private final TextView errorText;
    private final View emptyPage;

    public LoadingFooterView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_loading_footer, this, true);
        loadingPage = findViewById(R.id.load_loading_page);
        loadingText = findViewById(R.id.tv_loading);
        errorText = findViewById(R.id.load_error_page);
        // The error page and its text are the same view, load_error_page, so the retry listener
        // and the message both sit on that TextView.
        errorPage = errorText;
        emptyPage = findViewById(R.id.load_empty_page);
    }

    public void setErrorPageOnClickListener(OnClickListener listener) {
        errorPage.setOnClickListener(listener);
    }

    public void setEmptyPageOnClickListener(OnClickListener listener) {
        // Taps register only while showEmpty is in effect, since the page is otherwise gone.
        emptyPage.setOnClickListener(listener);
    }

    public void showLoading(String message) {
        show(loadingPage);
        if (message != null) {
            loadingText.setText(message);
        }
    }

    public void showError(String message) {
        show(errorPage);
        if (message != null) {
            errorText.setText(message);
        }
    }

    public void showEmpty() {
        show(emptyPage);
    }

    public void showComplete() {
        show(null);
    }

    /**
     * Compared by reference; any view other than the three pages, including null, hides them all.
     */
    private void show(View page) {
        loadingPage.setVisibility(page == loadingPage ? VISIBLE : GONE);
        errorPage.setVisibility(page == errorPage ? VISIBLE : GONE);
        emptyPage.setVisibility(page == emptyPage ? VISIBLE : GONE);
    }
}
