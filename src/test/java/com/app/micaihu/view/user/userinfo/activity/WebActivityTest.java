/*
 * Opens WebActivity with a URL and a title and then calls its WebViewClient callbacks directly. It
 * checks how LoadView and the error page respond to a finished load and to a failed load. It also
 * checks that back goes back in the page's history before it finishes the activity.
 */
package com.app.micaihu.view.user.userinfo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebViewClient;

import com.app.micaihu.R;
import com.app.micaihu.api.Config;
import com.app.micaihu.custom.view.web.CustomWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The web page screen: loads its URL in the X5 view, LoadView shows the outcome, back goes back in the page first. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    /**
     * The URL is only compared with what the web view was asked to load.
     */
    private static final String URL = "http://app.example/page.html";

    private static WebActivity open() {
        Intent intent = new Intent().putExtra(Config.Extra.url, URL).putExtra(Config.Extra.title, "活动");
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    @Test
    public void loadsTheUrlShowsThePageAndGoesBackInItFirst() {
        WebActivity page = open();
        CustomWebView web = page.findViewById(R.id.webView);
        View loadView = page.findViewById(R.id.loadView);
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());
        // LoadView stays visible until the page reports that it has finished.
        assertEquals(View.VISIBLE, loadView.getVisibility());

        // Calls the client's onPageFinished directly, as the web view does when a page is done.
        shadowOf(web).getWebViewClient().onPageFinished(web, URL);
        assertEquals(View.GONE, loadView.getVisibility());

        shadowOf(web).setCanGoBack(true);
        // With history present, back steps back once in the page and the activity stays open.
        page.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(page.isFinishing());
        shadowOf(web).setCanGoBack(false);
        // Without history, back finishes the activity.
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void aFailedLoadShowsTheErrorPage() {
        WebActivity page = open();
        CustomWebView web = page.findViewById(R.id.webView);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The error is reported before the finish; in this order LoadView stays visible with the
        // error page shown, whereas a finish on its own hides LoadView.
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "host", URL);
        client.onPageFinished(web, URL);
        View loadView = page.findViewById(R.id.loadView);
        assertEquals(View.VISIBLE, loadView.getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.error_page).getVisibility());
    }
}
