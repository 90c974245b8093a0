/*
 * Shows a web page in a CustomWebView and switches its LoadView to an error or content page when
 * each load finishes. The URL must be given through setUrl before initView runs, because only
 * initView starts loading. goBackIfPossible lets a host step back through the page history and
 * says whether it did. onDestroy clears the web view's cache and history.
 */
package com.app.micaihu.view.main.fragment;

import android.view.View;

import com.app.base.BaseFragment;
import com.app.micaihu.R;
import com.app.micaihu.custom.view.web.CustomWebView;
import com.app.widget.LoadView;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class WebFragment extends BaseFragment {

    private CustomWebView webView;
    private String url;
    private LoadView loadView;
    /**
     * Set by onReceivedError during a load and read when that load finishes.
     */
    private boolean loadFailed;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_web;
    }

    @Override
    protected void initView() {
        View view = getContentView();
        // Without a content view, no web view is set up and nothing loads.
        if (view != null) {
            webView = view.findViewById(R.id.custom_webview);
            loadView = view.findViewById(R.id.loadView);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView webView1, String s) {
                    super.onPageFinished(webView1, s);
                    // loadFailed is cleared once the finished load has been shown, so a later
                    // load starts without the earlier error.
                    if (loadFailed) {
                        // The load view is made visible before showing the error page.
                        loadView.setVisibility(View.VISIBLE);
                        loadView.showErrorPage();
                    } else {
                        loadView.showContentPage();
                    }
                    loadFailed = false;
                }

                @Override
                public void onReceivedError(WebView webView1, int errorCode, String s1, String s2) {
                    super.onReceivedError(webView1, errorCode, s1, s2);
                    loadFailed = true;
                }
            });
            loadUrl();
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initListener() {

    }

    private void loadUrl() {
        // Skipped when there is no web view yet or no URL has been set.
        if (webView != null && url != null) {
            webView.loadUrl(url);
        }
    }

    /**
     * Only stores the URL; setting it after initView has run starts no load.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // The cache and history are cleared after the base class has finished its own
            // teardown.
            webView.clearCache(true);
            webView.clearHistory();
        }
    }

    /**
     * Returns true when it navigated back, so the caller should not handle the back press any
     * further; false means there is no history to return to.
     */
    public boolean goBackIfPossible() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }
}
