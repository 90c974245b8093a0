package com.app.micaihu.view.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.app.micaihu.R;
import com.app.micaihu.custom.view.web.CustomWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A web channel page: loads the channel's URL in its web view; back goes through the page history first. */
@RunWith(RobolectricTestRunner.class)
public class WebFragmentTest {

    @Test
    public void loadsTheChannelUrlAndGoesBackInItsHistory() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        WebFragment page = new WebFragment();
        page.setUrl("http://app.example/channel/web.html");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        CustomWebView web = host.findViewById(R.id.custom_webview);
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertEquals("http://app.example/channel/web.html", shadowOf(web).getLastLoadedUrl());
        assertFalse(page.goBackIfPossible());

        web.loadUrl("http://app.example/channel/next.html");
        shadowOf(web).setCanGoBack(true);
        assertTrue(page.goBackIfPossible());
        assertEquals(1, shadowOf(web).getGoBackInvocations());
    }
}
