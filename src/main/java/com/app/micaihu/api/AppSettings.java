package com.app.micaihu.api;

/**
 * 运行期设置, 启动时由 AppSdkInitializer 从 SpManager 读入
 */
public class AppSettings {
    /** 显示模式 (PrefKeys.DISPLAY_MODE) */
    public static int displayMode = 1;
    /** 移动网络下不加载图片 (PrefKeys.NO_IMAGE_MODE) */
    public static boolean noImageMode;
    public static boolean featureEnabled = true;
    /** 列表视频自动播放, 由服务端配置下发 */
    public static boolean autoPlayVideo;
}
