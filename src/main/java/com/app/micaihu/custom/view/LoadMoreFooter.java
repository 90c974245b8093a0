/*
 * Footer that shows either a message line or an error page, never both; loading, complete and
 * finish differ only in their text, complete using an empty string.
 */
package com.app.micaihu.custom.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.micaihu.R;

/**
 * 列表底部的加载更多: 加载中, 完成 (隐藏文字), 没有更多, 出错 (点击重试)
 */
public class LoadMoreFooter extends FrameLayout {
    private final TextView text;
    private final View errorPage;

    public LoadMoreFooter(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_load_more_footer, this, true);
        text = findViewById(R.id.load_more_text);
        errorPage = findViewById(R.id.load_error_page);
    }

    /**
     * The retry listener sits on the error page, so it only gets taps after showInvalid.
     */
    public void setErrorPageOnClickListener(OnClickListener listener) {
        errorPage.setOnClickListener(listener);
    }

    public void showLoading(String hint) {
        show(hint, false);
    }

    public void showComplete() {
        show("", false);
    }

    public void showFinish(String message) {
        show(message, false);
    }

    public void showInvalid(String message) {
        show(message, true);
    }

    private void show(String message, boolean error) {
        text.setText(message);
        // In the error state the message is still stored in the hidden text view, just not shown.
        text.setVisibility(error ? GONE : VISIBLE);
        errorPage.setVisibility(error ? VISIBLE : GONE);
    }
}
