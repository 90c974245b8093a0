/*
 * Tracks the signed-in user and drives the login flow. Login state depends only on whether
 * UserDataStore holds a uid, while the UserInfor object is cached in memory and lazily re-read
 * from the stored JSON. toLogin starts the login screen for result with REQUEST_LOGIN, and
 * onLoginSuccess sets RESULT_OK on login screens and may open the main screen. refreshUserInfo
 * pulls the profile and posts "taskSuccess" when it changed, and logout blanks the stored record
 * and posts "logOutSuccess".
 */
package com.app.micaihu.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.app.http.bean.BaseBean;
import com.app.micaihu.R;
import com.app.micaihu.api.Config;
import com.app.micaihu.bean.infor.UserInfor;
import com.app.micaihu.utils.LoadingDialog2;
import com.app.micaihu.utils.ParamsSigner;
import com.app.micaihu.utils.ServiceLocator;
import com.app.micaihu.view.utils.ParamsMap;
import com.app.utils.common.IdKeys;
import com.app.utils.userdata.UserDataStore;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;

import h.d.net.CallbackObserver;
import h.d.net.RxLifecycleUtils;

/**
 * 当前登录用户: 内存中的 UserInfor, 持久化在 UserDataStore ("userInfo" 与 "lastUserInfo")
 */
public class UserManager {

    /** 登录页的 requestCode, 调用方在 onActivityResult 中按它处理 */
    public static final int REQUEST_LOGIN = 190;
    /**
     * Activities are referenced by class-name strings, so renaming MainActivity or WebActivity
     * breaks these lookups without any compile error.
     */
    private static final String MAIN_ACTIVITY = "com.app.micaihu.view.main.MainActivity";
    private static final String WEB_ACTIVITY = "com.app.micaihu.view.user.userinfo.activity.WebActivity";

    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread never
     * sees a partly constructed instance.
     */
    private static volatile UserManager instance;
    private UserInfor userInfo;

    public static UserManager getInstance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    /** 已登录即本地存有 uid */
    public boolean isLogin() {
        return !TextUtils.isEmpty(UserDataStore.getInstance().getUid());
    }

    /** 未登录时为 null; 进程重启后从 "userInfo" 读回 */
    public UserInfor getUserInfo() {
        // Once set, the cached object is returned as is, so JSON written directly to UserDataStore
        // is not seen until saveUserInfo replaces it or logout resets it to null.
        if (userInfo == null && isLogin()) {
            userInfo = GsonUtils.fromJson(UserDataStore.getInstance().getUserInfo(), UserInfor.class);
        }
        return userInfo;
    }

    /** 保存用户: 内存, "userInfo", 以及下次登录页展示的 "lastUserInfo" */
    public void saveUserInfo(UserInfor infor) {
        // A null argument leaves the previous user in memory and in storage.
        if (infor == null) {
            return;
        }
        userInfo = infor;
        String json = GsonUtils.toJson(infor);
        UserDataStore.getInstance().setUserInfo(json);
        // The same JSON goes to lastUserInfo, which survives logout because logout only blanks
        // userInfo.
        UserDataStore.getInstance().setLastUserInfo(json);
    }

    /**
     * 登录成功后的收尾: 给登录页 RESULT_OK (回到 requestCode 190 的调用方);
     * openHome 为 true 且首页不在栈中时打开首页
     */
    public void onLoginSuccess(Activity activity, boolean openHome) {
        if (activity == null) {
            return;
        }
        // This covers the case where the passed activity is itself the login screen started by
        // toLogin.
        activity.setResult(Activity.RESULT_OK);
        // 请求可能由较早的登录页持有 (FLAG_ACTIVITY_FORWARD_RESULT 转交), 栈中的登录页都给 RESULT_OK
        for (Activity a : ActivityUtils.getActivityList()) {
            // Matches by package prefix, so every activity in the login package is given
            // RESULT_OK, including ones not started for a result.
            if (a.getClass().getName().startsWith("com.app.micaihu.view.login.")) {
                a.setResult(Activity.RESULT_OK);
            }
        }
        // The stack check keeps a second MainActivity from being opened on top of an existing one.
        // With openHome false, navigation is left to the caller.
        if (openHome && !isMainInStack()) {
            activity.startActivity(new Intent().setClassName(activity, MAIN_ACTIVITY));
        }
    }

    /**
     * Scans the live activity list from ActivityUtils by exact class name.
     */
    private boolean isMainInStack() {
        for (Activity a : ActivityUtils.getActivityList()) {
            if (MAIN_ACTIVITY.equals(a.getClass().getName())) {
                return true;
            }
        }
        return false;
    }

    /** 需要登录: 打开登录页 (QuickLoginActivity, 按名打开), 结果以 requestCode 190 回到 activity */
    public void toLogin(Activity activity) {
        if (activity == null) {
            return;
        }
        // The result returns through the caller's onActivityResult with requestCode REQUEST_LOGIN
        // (190).
        activity.startActivityForResult(new Intent().setClassName(activity, "com.app.micaihu.view.login.activity.QuickLoginActivity"), REQUEST_LOGIN);
        activity.overridePendingTransition(R.anim.translate_slide_in_bottom, R.anim.slide_out_left);
    }

    /**
     * 从服务器刷新当前用户资料; 资料有变化时保存并发送 "taskSuccess", 页面据此重绘
     */
    public void refreshUserInfo(final Context context, boolean showLoading) {
        if (!isLogin()) {
            return;
        }
        // Showing a dialog needs an Activity, so an application or service Context skips the
        // loading indicator even when showLoading is true.
        final boolean dialog = showLoading && context instanceof Activity;
        if (dialog) {
            LoadingDialog2.getInstance().show((Activity) context, "正在加载");
        }
        ParamsMap params = new ParamsMap();
        params.put("uid", UserDataStore.getInstance().getUid());
        params.put("version", IdKeys.getVersion());
        params.put("imei", IdKeys.getImei());
        params.put("type", "1");
        if (!UserDataStore.getInstance().getMilitary().isEmpty()) {
            params.put("military", UserDataStore.getInstance().getMilitary());
        }
        ParamsSigner.signParams(params);
        ServiceLocator.getService().getUserInfo(params)
                .compose(RxLifecycleUtils.Companion.<BaseBean<UserInfor>>ioMainTransformer())
                .subscribe(new CallbackObserver<BaseBean<UserInfor>>() {
                    @Override
                    public void onSuccess(BaseBean<UserInfor> result) {
                        // The dialog is dismissed before any early return, so it never stays on
                        // screen when the response is unusable.
                        if (dialog) {
                            LoadingDialog2.getInstance().dismiss();
                        }
                        // 刷新期间已退出登录的结果丢弃
                        if (result == null || !result.isSuccess() || result.getData() == null || !isLogin()) {
                            return;
                        }
                        UserInfor fresh = result.getData();
                        // 刷新不是重新登录: 已有的会话 token 保留, 只比较资料本身 (否则每次都"有变化", 与 taskSuccess 的监听者循环刷新)
                        if (TextUtils.isEmpty(fresh.getToken()) || !TextUtils.isEmpty(UserDataStore.getInstance().getToken())) {
                            fresh.setToken(UserDataStore.getInstance().getToken());
                        }
                        String json = GsonUtils.toJson(fresh);
                        // Both sides come from GsonUtils.toJson (saveUserInfo wrote the stored
                        // one), so identical profiles serialize to identical strings and no event
                        // is posted.
                        if (!json.equals(UserDataStore.getInstance().getUserInfo())) {
                            saveUserInfo(fresh);
                            LiveEventBus.get("taskSuccess").post(true);
                        }
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        // A failure only closes the dialog; the cached profile stays unchanged and
                        // nothing is posted.
                        if (dialog) {
                            LoadingDialog2.getInstance().dismiss();
                        }
                    }
                });
    }

    /** 退出登录: 清除当前用户 ("lastUserInfo" 保留给下次登录页), 发送 "logOutSuccess" */
    public void logout() {
        userInfo = null;
        UserDataStore.getInstance().setUserInfo("");
        LiveEventBus.get("logOutSuccess").post(true);
    }

    /** 打开网页 (任务说明, 军衔等级, 外部链接等) */
    public void openWebPage(Activity activity, String title, String url) {
        // An empty url is ignored; title is passed through unchecked, even when null.
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent().setClassName(activity, WEB_ACTIVITY);
        intent.putExtra(Config.Extra.title, title);
        intent.putExtra(Config.Extra.url, url);
        activity.startActivity(intent);
    }
}
