// Stand-in for the Shanyan one-key sign-in SDK (not served): the auth page's look. The builder
// keeps every setting under its setter's name (setNavColor -> "navColor") and the custom views.
package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The addCustomView options (finishing on click, placing the view on the nav bar) and its click
 * listener are not stored, so clicks reach no ShanYanCustomInterface in this stub, unlike the SDK,
 * which calls the listener when the custom view is clicked.
 */
public class ShanYanUIConfig {
    private final Map<String, Object> values;
    private final List<View> customViews;

    private ShanYanUIConfig(Builder builder) {
        values = Collections.unmodifiableMap(new LinkedHashMap<>(builder.values));
        customViews = Collections.unmodifiableList(new ArrayList<>(builder.customViews));
    }

    public Object get(String name) {
        return values.get(name);
    }

    public List<View> getCustomViews() {
        return customViews;
    }

    public static class Builder {
        private final Map<String, Object> values = new LinkedHashMap<>();
        private final List<View> customViews = new ArrayList<>();

        public Builder setActivityTranslateAnim(String enterAnim, String exitAnim) {
            values.put("activityTranslateAnim", new String[]{enterAnim, exitAnim});
            return this;
        }

        public Builder setNavColor(int color) {
            values.put("navColor", color);
            return this;
        }

        public Builder setNavText(String text) {
            values.put("navText", text);
            return this;
        }

        public Builder setNavTextSize(int size) {
            values.put("navTextSize", size);
            return this;
        }

        public Builder setNavTextColor(int color) {
            values.put("navTextColor", color);
            return this;
        }

        public Builder setLogoHidden(boolean hidden) {
            values.put("logoHidden", hidden);
            return this;
        }

        public Builder setDialogDimAmount(float amount) {
            values.put("dialogDimAmount", amount);
            return this;
        }

        public Builder setAuthNavHidden(boolean hidden) {
            values.put("authNavHidden", hidden);
            return this;
        }

        public Builder setFullScreen(boolean fullScreen) {
            values.put("fullScreen", fullScreen);
            return this;
        }

        public Builder setStatusBarHidden(boolean hidden) {
            values.put("statusBarHidden", hidden);
            return this;
        }

        public Builder setNumberColor(int color) {
            values.put("numberColor", color);
            return this;
        }

        public Builder setNumberSize(int size) {
            values.put("numberSize", size);
            return this;
        }

        public Builder setNumFieldHeight(int height) {
            values.put("numFieldHeight", height);
            return this;
        }

        public Builder setNumFieldOffsetY(int offsetY) {
            values.put("numFieldOffsetY", offsetY);
            return this;
        }

        public Builder setSloganHidden(boolean hidden) {
            values.put("sloganHidden", hidden);
            return this;
        }

        public Builder setSloganTextSize(int size) {
            values.put("sloganTextSize", size);
            return this;
        }

        public Builder setSloganOffsetY(int offsetY) {
            values.put("sloganOffsetY", offsetY);
            return this;
        }

        public Builder setLogBtnText(String text) {
            values.put("logBtnText", text);
            return this;
        }

        public Builder setLogBtnTextColor(int color) {
            values.put("logBtnTextColor", color);
            return this;
        }

        public Builder setLogBtnImgPath(Drawable drawable) {
            values.put("logBtnImgPath", drawable);
            return this;
        }

        public Builder setLogBtnTextSize(int size) {
            values.put("logBtnTextSize", size);
            return this;
        }

        public Builder setLogBtnHeight(int height) {
            values.put("logBtnHeight", height);
            return this;
        }

        public Builder setLogBtnOffsetY(int offsetY) {
            values.put("logBtnOffsetY", offsetY);
            return this;
        }

        public Builder setLogBtnWidth(int width) {
            values.put("logBtnWidth", width);
            return this;
        }

        public Builder setAppPrivacyOne(String name, String url) {
            values.put("appPrivacyOne", new String[]{name, url});
            return this;
        }

        public Builder setAppPrivacyTwo(String name, String url) {
            values.put("appPrivacyTwo", new String[]{name, url});
            return this;
        }

        public Builder setAppPrivacyColor(int baseColor, int protocolColor) {
            values.put("appPrivacyColor", new int[]{baseColor, protocolColor});
            return this;
        }

        public Builder setPrivacyText(String before, String and1, String and2, String and3, String after) {
            values.put("privacyText", new String[]{before, and1, and2, and3, after});
            return this;
        }

        public Builder setPrivacyOffsetBottomY(int offsetY) {
            values.put("privacyOffsetBottomY", offsetY);
            return this;
        }

        public Builder setPrivacyState(boolean checked) {
            values.put("privacyState", checked);
            return this;
        }

        public Builder setPrivacyTextSize(int size) {
            values.put("privacyTextSize", size);
            return this;
        }

        public Builder setPrivacyOffsetX(int offsetX) {
            values.put("privacyOffsetX", offsetX);
            return this;
        }

        public Builder setCheckBoxHidden(boolean hidden) {
            values.put("checkBoxHidden", hidden);
            return this;
        }

        public Builder setShanYanSloganHidden(boolean hidden) {
            values.put("shanYanSloganHidden", hidden);
            return this;
        }

        public Builder setShanYanSloganTextColor(int color) {
            values.put("shanYanSloganTextColor", color);
            return this;
        }

        public Builder addCustomView(View view, boolean finishOnClick, boolean onNavBar, ShanYanCustomInterface listener) {
            // Only the view is kept; finishOnClick, onNavBar and listener are ignored here, unlike
            // the SDK, which uses them.
            customViews.add(view);
            return this;
        }

        public ShanYanUIConfig build() {
            return new ShanYanUIConfig(this);
        }
    }
}
