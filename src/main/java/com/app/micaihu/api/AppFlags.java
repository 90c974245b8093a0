/*
 * Holds process-wide mutable flags (debug, offline, retry count, image loading, counters) as plain
 * statics, and builds storage paths once when the class is initialized. Paths hang off two roots:
 * externalAppDir, a folder on external storage, and packageDataDir, the Android/data folder named
 * after the running package. packageDataDir calls AppApplication.getInstance() during static
 * initialization, so this class must not be loaded before the application instance exists. Static
 * initializers run top to bottom, so each derived path reads roots declared above it.
 */
package com.app.micaihu.api;

import android.os.Environment;

import com.app.micaihu.app.AppApplication;

import java.io.File;

public class AppFlags {
	public static boolean isDebugMode;// 调试模式
	public static boolean isRelease; // 是否是发布版本
	public static boolean isOffline;// 是否是离线模式
	public static int retryCount; // 联网重试次数
	public static boolean isFirstRun;
	public static boolean hasPendingArticle; // 有待打开的推送文章
	/**
	 * The only flag here with an explicit true default; the other booleans start false and the
	 * ints start at 0.
	 */
	public static boolean imageLoadEnabled = true; // 是否加载图片
	public static boolean statEnabled;
	public static int stateVersion;
	public static int packageChangeCount;
	public static boolean topicAttentionChanged;
	/** 推送提示间隔: 7天, 毫秒 */
	public static final long PUSH_PROMPT_INTERVAL = 7 * 24 * 60 * 60 * 1000L;
	/**
	 * Seven days: 7*24*60*60 = 604,800 is computed as an int, then *1000L widens it to long,
	 * giving 604,800,000 ms; unlike the push interval above, this value is non-final and can be
	 * changed at runtime.
	 */
	public static long cacheMaxAge = 7 * 24 * 60 * 60 * 1000L;//毫秒数

	public static final String encryptKey = "YOUR_ENCRYPT_KEY";
	public final static String appDirName = "micaihujunshi";
	/** 默认的图片缓存目录名 */
	public final static String imgCacheDirName = "imgCache";





	public final static String resUriPrefix = "res://com.app.micaihu" + "/";
	//分享
	//微信
	public static final String wxAppId = "YOUR_WX_APP_ID";
	public static final String wxAppSecret = "YOUR_WX_APP_SECRET";
	//qq
	public static final String qqAppId = "YOUR_QQ_APP_ID";
	public static final String qqAppKey = "YOUR_QQ_APP_KEY";

	//新浪
	public static final String sinaAppId = "YOUR_SINA_APP_ID";
	public static final String sinaAppSecret = "YOUR_SINA_APP_SECRET";


	//======================路径相关
	public final static String fileSeparator = File.separator;
	public final static String externalAppDir = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ AppFlags.fileSeparator + appDirName;
	public final static String packageDataDir = Environment
			.getExternalStorageDirectory().getAbsolutePath() + fileSeparator +"Android"+fileSeparator+ "data"+fileSeparator
			+ AppApplication.getInstance().getPackageName();
	/** 默认的图片缓存目录 */
	public final static String imgCacheDir = packageDataDir + AppFlags.fileSeparator
			+ imgCacheDirName;
	/** 通过okhttp去联网获取的图片所在的位置 */
	public final static String okhttpImgDir = packageDataDir + AppFlags.fileSeparator+ "okhttpImg";
	/** 离线模式所在位置 */
	public final static String offLineDir = packageDataDir + AppFlags.fileSeparator + "offLine";
	/** 业务需要初始化的图片所在位置 */
	public final static String imgDir = externalAppDir + AppFlags.fileSeparator + "img";
	public final static String apkDir = externalAppDir + AppFlags.fileSeparator + "apk";
	/** 网络缓存 */
	public final static String cacheDir = packageDataDir + AppFlags.fileSeparator + "cache";
	/** 分享图片 */
	public final static String shareImageDir = externalAppDir + AppFlags.fileSeparator + "share";
	/** 旧版本的目录,启动时清理一次 */
	public final static String OLD_FILES_DIR = externalAppDir + AppFlags.fileSeparator + "files";
	/**
	 * Same last segment as cacheDir but under externalAppDir rather than packageDataDir, so the
	 * two are different folders.
	 */
	public final static String OLD_CACHE_DIR = externalAppDir + AppFlags.fileSeparator + "cache";

}
