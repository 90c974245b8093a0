/*
 * Keeps the process-wide Application so static code can reach a Context, and sets up the utility
 * and image libraries. The SDKs start only when the agreement has been accepted on an earlier run.
 * initialized turns true once onCreate finishes.
 */
package com.app.micaihu.app;

import android.app.Application;
import android.content.Context;

import com.app.micaihu.api.PrefKeys;
import com.app.micaihu.utils.AppSdkInitializer;
import com.app.utils.ChannelUtils;
import com.app.utils.common.image.ImageLoader;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;

/**
 * 应用入口: 保存全局实例, 供工具类取 Context
 */
public class AppApplication extends Application {

    /**
     * Null until onCreate runs, so getInstance and getContext return null before then.
     */
    private static AppApplication instance;

    /** 启动流程完成后置为 true */
    public static boolean initialized;

    public static AppApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // utilcode 的自动初始化 provider 不在本应用的 manifest 中
        Utils.init(this);
        ImageLoader.init(this);
        // 同意协议后的每次启动都在这里初始化各 SDK; 首次启动由 LunchActivity 在用户同意时初始化
        if (!SPUtils.getInstance().getBoolean(PrefKeys.isFirstShowAgreement, true)) {
            AppSdkInitializer.initSdks(ChannelUtils.getChannel(this, "no_channel"));
        }
        initialized = true;
    }
}
