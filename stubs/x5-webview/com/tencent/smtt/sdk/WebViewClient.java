// Stand-in for the Tencent X5 browser SDK (not served): page callbacks of an X5 WebView, called
// by WebView from the system WebViewClient it installs.
package com.tencent.smtt.sdk;

public class WebViewClient {

    public void onPageFinished(WebView view, String url) {
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }
}
