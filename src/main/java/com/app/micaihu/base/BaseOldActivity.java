/*
 * Base activity that locks portrait, sets up the status bar and, when useDefaultLayout is true,
 * installs a shared container layout in onCreate into which subclasses add their pages with
 * addContentView or addContentLayout. Title-bar helpers find their views by id in the current
 * layout and quietly do nothing when a view is absent. Every request helper tags its HTTP call
 * with the class simple name, and onDestroy cancels that tag. Every activity start from here
 * applies the same pair of transition animations, and pause and resume are reported to
 * StatService.
 */
package com.app.micaihu.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.app.micaihu.R;
import com.app.micaihu.http.HttpCallback;
import com.app.micaihu.utils.AppDataManager;
import com.app.micaihu.utils.HttpUtils;
import com.app.utils.common.ToastUtils;
import com.app.utils.common.statusbar.StatusBarUtils;
import com.baidu.mobstat.StatService;

import java.lang.reflect.Type;
import java.util.Map;

@Deprecated
public class BaseOldActivity extends AppCompatActivity {
    private ViewGroup contentContainer;
    /**
     * It holds the simple class name; every request helper uses it as the tag that onDestroy
     * cancels, so instances of one class share it.
     */
    protected String tag = getClass().getSimpleName();
    /**
     * It must be set before onCreate runs, by field initializer or before super.onCreate; when
     * false, no container is inflated and addContentView and addContentLayout back out of the
     * page.
     */
    protected boolean useDefaultLayout = true;
    protected Activity activity;// 当前activity
    /**
     * This is the time of the last accepted doBack; starting at 0 lets the first press through.
     */
    private long lastBackTime = 0;
    protected boolean isSlideDisabled;//是否让侧滑退出失效
    protected boolean isActive; // 是否激活
    /**
     * It holds a color resource id that is read in onCreate, so it must be set before then; 0
     * keeps the default colors with light mode.
     */
    protected int statusBarColor;//状态栏颜色

    protected void addContentView(View view) {
        // A missing container (useDefaultLayout false) or a null view shows a toast and backs out
        // instead of failing later.
        if (contentContainer == null || view == null) {
            ToastUtils.show(getString(R.string.exception_page_back));
            onBackPressed();
            return;
        }
        contentContainer.addView(view);
    }

    /**
     * 请求提交
     *
     * @param requestUrl   接口
     * @param type         数据解析类
     * @param httpCallback 回调
     */
    protected void requestWithoutParams(@NonNull String requestUrl, @NonNull Type type, @NonNull HttpCallback<?> httpCallback) {
        // Unlike requestGet and requestPost, this passes no parameter map.
        HttpUtils.request(requestUrl, type, tag, httpCallback);
    }

    /**
     * 请求提交
     *
     * @param requestUrl   接口
     * @param type         数据解析类
     * @param requestData  请求堆叠的数据
     * @param httpCallback 回调
     */
    protected void requestGet(@NonNull String requestUrl, @NonNull Type type, Map<String, String> requestData, @NonNull HttpCallback<?> httpCallback) {
        HttpUtils.get(requestUrl, type, tag, requestData, httpCallback);
    }

    /**
     * 请求提交
     *
     * @param requestUrl   接口
     * @param type         数据解析类
     * @param requestData  请求堆叠的数据
     * @param httpCallback 回调
     */
    protected void requestPost(@NonNull String requestUrl, @NonNull Type type, Map<String, String> requestData, @NonNull HttpCallback<?> httpCallback) {
        HttpUtils.post(requestUrl, type, tag, requestData, httpCallback);
    }

    /** 旧页面的提交 (POST), 同 requestPost */
    protected void sendRequest(@NonNull String requestUrl, @NonNull Type type, Map<String, String> requestData, @NonNull HttpCallback<?> httpCallback) {
        requestPost(requestUrl, type, requestData, httpCallback);
    }

    /** 关注等操作的提交 (POST), 同 requestPost */
    protected void sendActionRequest(@NonNull String requestUrl, @NonNull Type type, Map<String, String> requestData, @NonNull HttpCallback<?> httpCallback) {
        requestPost(requestUrl, type, requestData, httpCallback);
    }

    /**
     * 加载指定背景
     *
     * @param resId
     */
    protected void setContainerBackground(int resId) {
        if (contentContainer != null) {
            contentContainer.setBackgroundResource(resId);
        }
    }

    /**
     * 设置title
     *
     * @param text
     */
    protected void setTitle(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // When the current layout has no such view, the title is left as it is.
        TextView titleView = findViewById(R.id.page_head_title);
        if (titleView != null) {
            titleView.setText(text);
            titleView.setVisibility(View.VISIBLE);
        }
    }

    protected void setPageTitle(String text) {
        setTitle(text);
    }

    protected TextView setHeadFunctionText(String text) {
        return setTitleFunctionText(text);
    }

    protected void setTitleBarColor(int colorResId) {
        RelativeLayout parentLy = findViewById(R.id.rl_apptitle);
        if (parentLy == null) {
            return;
        }
        // colorResId is resolved here as a resource id, not used as an ARGB value.
        parentLy.setBackgroundColor(getResources().getColor(colorResId));
    }

    protected ImageView setTitleFunctionIcon(int resId) {
        // The icon is made visible and the view is returned so the caller can attach a listener;
        // the result is null when the layout lacks the view.
        ImageView imageFunctionView = findViewById(R.id.page_head_function);
        if (imageFunctionView != null) {
            imageFunctionView.setVisibility(View.VISIBLE);
            imageFunctionView.setImageResource(resId);
        }
        return imageFunctionView;
    }

    protected TextView setTitleFunctionText(String text) {
        TextView textFunctionView = findViewById(R.id.page_head_function_text);
        if (textFunctionView != null) {
            textFunctionView.setVisibility(View.VISIBLE);
            textFunctionView.setText(text);
        }
        return textFunctionView;
    }

    /**
     * 隐藏顶部title
     *
     * @param visible
     */
    protected void setTitleBarVisible(boolean visible) {
        RelativeLayout titleLayout = findViewById(R.id.rl_apptitle);
        if (titleLayout != null) {
            titleLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 返回
     *
     * @param v
     */
    public void doBack(View v) {
        long currentTimeMillis = System.currentTimeMillis();
        // Presses within 500 ms of the last accepted one are ignored: a press at t goes back, one
        // at t+300 ms does nothing, and one at t+700 ms goes back again.
        if (currentTimeMillis - lastBackTime > 500) {
            lastBackTime = currentTimeMillis;
            onBackPressed();
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is requested before any layout is set.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 禁止横屏
        StatusBarUtils.setup(this);

        if (useDefaultLayout) {
            // The container is inflated with no parent and set as the whole content, and
            // subclasses add their pages into it afterwards.
            contentContainer = (ViewGroup) getLayoutInflater()
                    .inflate(R.layout.activity_base, null);
            setContentView(contentContainer);

            // Resource ids are positive, so any value set by a subclass wins; otherwise the
            // default colors and light mode are applied.
            if (statusBarColor > 0) {
                StatusBarUtils.setStatusBarColor(this, statusBarColor, statusBarColor);
            } else {
                StatusBarUtils.setStatusBarColor(this, R.color.common_bg_color_2 , R.color.common_bg_color_10);
                StatusBarUtils.setLightMode(this, true);
            }
        }
        // This is assigned last, after the layout and status bar are set.
        activity = this;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This cancels the requests that the helpers sent under tag.
        HttpUtils.cancel(tag);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);

        AppDataManager.getInstance().onPagePause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // After every start the same enter and exit animations replace the default transition;
        // startActivityForResult below does the same.
        overridePendingTransition(R.anim.base_slide_right_in,
                R.anim.base_slide_remain);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.base_slide_right_in,
                R.anim.base_slide_remain);
    }

    protected void addContentLayout(@LayoutRes int layoutId) {
        // The layout is inflated before the container check, so it is built even when the page
        // then backs out.
        View view = getLayoutInflater().inflate(layoutId, null);
        if (contentContainer == null || view == null) {
            ToastUtils.show(getString(R.string.exception_page_back));
            onBackPressed();
            return;
        }
        contentContainer.addView(view);
    }
}
