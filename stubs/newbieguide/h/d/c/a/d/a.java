// Short name for NewbieGuide's Builder (not served): f = setLabel, b = alwaysShow,
// g = setOnGuideChangedListener, a = addGuidePage, j = show.
package h.d.c.a.d;

import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import h.d.c.a.f.a_2;

public class a {
    private final Fragment fragment;
    private String label = "";
    private boolean alwaysShow;
    private h.d.c.a.e.b listener;
    private a_2 page;

    public a(Fragment fragment) {
        this.fragment = fragment;
    }

    public a f(String label) {
        this.label = label;
        return this;
    }

    public a b(boolean alwaysShow) {
        this.alwaysShow = alwaysShow;
        return this;
    }

    public a g(h.d.c.a.e.b listener) {
        this.listener = listener;
        return this;
    }

    public a a(a_2 page) {
        this.page = page;
        return this;
    }

    /** Shows the page over the window, unless it was shown before under this label and alwaysShow is off. */
    public b j() {
        FragmentActivity activity = fragment.getActivity();
        if (activity == null || page == null) return null;
        SharedPreferences prefs = activity.getSharedPreferences("NewbieGuide", 0);
        if (!alwaysShow && prefs.getBoolean(label, false)) return null;
        prefs.edit().putBoolean(label, true).apply();
        b controller = new b(activity, page, listener);
        controller.show();
        return controller;
    }
}
