/*
 * Defines the string keys under which the app stores local values, plus nested groups for widget
 * actions, widget keys and widget events. Each constant is only a key: the data lives elsewhere,
 * so changing a key's value makes anything saved under the old value unreachable through it. A few
 * keys are prefixes ending in an underscore that callers complete with a suffix. For example,
 * SIGN_DATE with uid 42 appended gives sign_date_42, a separate entry per user; showDeleteItem and
 * KEY_MSG_TYPE_VISIBLE work the same way. Keys declared final are compile-time constants inlined
 * where used, and the rest are mutable statics read at runtime.
 */
package com.app.micaihu.api;

/** 常量----本地KEY */
public class PrefKeys {
    /**
     * Non-final, like most keys in this file; reassigning it at runtime would make later reads and
     * writes use a different entry than earlier ones.
     */
    public static String openAPPFirst = "openAPPFirst";
    /** 图片编辑数据库是否被清空 */
	public static String clearEditorTable = "clear_editor_table";
	/** 导航栏类型 */
	public static final String navType = "navType";
	/** 导航栏内容 */
	public static final String navVal = "navVal";
	/** 市场的提示dialog 是否显示 */
	public static String isShowMarketdialog ="isShow_marketdialog";
	/** 通知 */
	public static final String pushLabel = "pushLabel";
	/** 版本号 */
	public static String vertionname = "vertionname";
	/**  记录后台时间*/
	public static String backgroundTime = "backgroundTime";
	/** 分享appid */
	public static String shareAppid = "share_appid";
	/** 是否显示了闪屏广告  */
	public static String isShowLunch = "isShowLunch";
	/** 分享包名 */
	public static String sharePackname = "share_packname";
	/** 广告弹出次数限制*/
	public static String displayServiceTimes= "displayServiceTimes";
	/** 分享方式 */
	public static String shareWay = "share_way";
	/** 广告弹出次数限制*/
	public static String displayLocalTimes= "displayLocalTimes";
	/**是否是第一次用权限*/
	public static String firstshowPermissionImei = "firstshow_permission_imei";
	/**
	 * appFirstOpen, openAPPFirst and isFristOpenApp are three different strings; lookups are
	 * exact, so each names its own stored value and reading one never returns what was saved under
	 * another.
	 */
	public static String appFirstOpen = "APPFirstOpen";
	/** 记录从那个地方进入MainActivity  */
	public static  String mainActivity = "main_activity";
	/**记录任务状态 */
	public static String mission = "mission";
	/**记录广告播放的次数 */
	public static String adPlayNum = "adPlayNum";
	/**记录首页按钮是否显示 */
	public static String indexButtonSwitch = "indexButtonSwitch";
	/**是否有刷新刷新广告 */
	public static String adPlayed = "adPlayed";
	/**记录看点按钮是否显示 */
	public static String kandianButtonSwitch = "kandianButtonSwitch";
    /**登录提示弹窗是否显示 */
    public static String isShowLoginDialogData = "isShowLoginDialogData";
    /** 段剧TTKEY*/
    public static String duanjuAdId = "duanjuAdId";
    //闪屏弹出标记
    public static final String isShow = "isShow";
    /**未登录提示弹窗是否显示 */
    public static String isShowNoLoginDialogData = "isShowNoLoginDialogData";
    /** 段剧TTKEY 模板id*/
    public static String duanjuAdMF = "duanjuAdMF";
    /**弹窗是否显示 */
    public static String isShowPopupDialogData = "isShowPopupDialogData";
    /** 段剧广告platform*/
    public static String duanjuAdJG = "duanjuAdJG";
    /**渠道号 */
    public static String  channel = "channel";
    /** 记录是否强制登录*/
    public static String forceLogin = "forceLogin";
    /** 记录是否显示战队引导页*/
    public static String showArmyGuide = "showArmyGuide";
    /** 签到广告位ID*/
    public static String signAdId = "signAdId";
    /** 记录是否显示游戏搜索入口按钮*/
    public static String showSearchGame = "showSearchGame";
    /**弹窗开关*/
    public static String popupStatus = "popupStatus";
    /**弹窗的图片Url*/
    public static String popupImg = "popupImg";
    /**跳转url*/
    public static String popupUrl = "popupUrl";
    /**广告插件*/
    public static String adChajian = "adChajian";
    /**正文字体大小*/
    public static String textSize = "textSize";
    /** 从服务器拉取的消息，标志*/
    public static String isPull = "isPull";
    /** 新闻--频道->推送标签*/
    public static String pushFoucusnews = "push_foucusnews";
    /** 拉取推送的过期时间*/
    public static String pushExpireTime = "push_expireTime";
    /**推广底部是否显示*/
    public static String spreadBottomShow = "spreadBottomShow";
    /**推广广告概率*/
    public static String spreadAdProbability = "spreadAdProbability";
    /*推送弹窗显示时间*/
    public static String pushDialogShowTime = "push_dialog_show_time";
    /**非wifi环境中*/
    public static String isWifi = "isWifi";
    /**个性化推荐*/
    public static String optionIsPersonalizedRecommend = "option_isPersonalizedRecommend";
    /**启动图*/
    public static String appStartImg = "app_start_img";
    /**个性化广告推荐*/
    public static String optionIsAdPersonalizedRecommend = "option_isAdPersonalizedRecommend";
    /**应用配置*/
    public static String appConfig = "appConfig";
    /**是否是第一次打开*/
    public static String isFristOpenApp = "isFristOpenApp";
	/**是否是第一次显示协议*/
	public static String isFirstShowAgreement = "isFirstShowAgreement";
    /**渠道更新*/
    public static String channelUpdate = "channelUpdate";
    /**
     * adjutantText is separate from ADJUTANT_LAST_DAY and ADJUTANT_MSG_ID further down; the three
     * are distinct keys and share no stored value.
     */
    public static String adjutantText = "adjutantText";
    public static String commentMsg = "commentMsg";
    //日常任务通过时间戳
    public static String  dayMillisecond = "dayMillisecond";
    /**
     * Distinct from LOGIN_ON_START and ONE_KEY_LOGIN below; each is its own key.
     */
    public static String  autoLogin = "autoLogin";
    /** 选好的频道*/
	public static String  selectCate = "selectCate";
	//自定义广告id
	public static String defaultADSmallid = "defaultADSmallid";
	/** 话题详情修改后,返回记录:修改后的内容*/
	public static String  sendArticleId = "sendArticle_id";
	/**
	 * Each of the four sendArticle_ keys stores one part of the edited topic, so a writer that
	 * updates only some of them leaves the others holding the values of an earlier edit.
	 */
	public static String  sendArticleTitle = "sendArticle_title";
	public static String  sendArticleContent = "sendArticle_content";
	public static String  sendArticleImages = "sendArticle_images";
	/** 用于记录今天的日期,判断是否是不是今天 */
	public static String  dayTime = "dayTime";
	/** 自定义广告id*/
	public static String defaultADThreeid = "defaultADThreeid";
	/** 插件大图*/
	public static String defaultADBigid = "defaultADBigid";
	/** 插件GDT大图*/
	public static String defaultGDTADBigid = "defaultGDTADBigid";
	/** 插件GDT小图*/
	public static String defaultGDTADSmallid = "defaultGDTADSmallid";
	/** 插件头条小图*/
	public static String defaultTouTiaoADSmallid = "defaultTouTiaoADSmallid";
	/** 插件头条大图*/
	public static String defaultTouTiaoADBigid = "defaultTouTiaoADBigid";
	/** 预览状况*/
	public static String isGameShow = "isGameShow";
	public static String officialInviteCode = "officialInviteCode";
	public static String autoPaly = "autoPaly";
	/** 签到*/
	public static String signDay = "signDay";
	/** 已推送的新闻 */
	public static String newsPushed = "news_pushed";
	/** 是否显示详情 */
	public static String showDetail = "showDetail";
	/** 协议弹窗方式 */
	public static String  showAgreement = "showAgreement";
	/** 社区协议URL */
	public static String  agreementUrl = "agreementUrl";
	/** 用户协议URL */
	public static String  userAgreementUrl = "userAgreementUrl";
	/** 隐私协议URL */
	public static String  privateAgreementUrl = "privateAgreementUrl";


	/** 话题过期时间*/
	public static String topicExpireTime = "topicExpireTime";
	/**是否显示侧滑删除相关引导*/
	public static String showDeleteItem = "show_delete_item_";
	/**设备IMEI */
	public static  String deviceImei = "device_imei";

	/**是否是首次主进入首页*/
	public static String isFirstInMain = "isFirstInMain";

	/**是否是第一次显示搜索*/
	public static String firstshowSearch = "firstshow_search";
	/**是否是第一次显示功勋*/
	public static String firstshowExploit = "firstshow_exploit";
	/**是否是第一次显示收藏*/
	public static String firstshowFavorite = "firstshow_favorite";
	/**是否是第一次显示评论*/
	public static String firstshowCommment = "firstshow_commment";
	/**是否是第一次显示发帖*/
	public static String firstshowPost = "firstshow_post";
	/**是否是第一次下载管理*/
	public static String firstshowDownloadManager = "firstshow_download_manager";

	/**是否是第一次主进入游戏*/
	public static String firstshowGame = "firstshow_game";

	public static String lunchAdStr = "lunchAdStr";

	//视频地址更新时间
	public static String videoUpdataTime = "video_updata_time";

	/** 频道列表 */
	public static final String CHANNEL_LIST = "channel_list";
	/** 签到日期,后接uid */
	public static final String SIGN_DATE = "sign_date_";
	/** 一键登录 */
	public static final String ONE_KEY_LOGIN = "one_key_login";
	/** 副官语录 */
	public static final String ADJUTANT_LAST_DAY = "adjutant_last_day";
	public static final String ADJUTANT_MSG_ID = "adjutant_msg_id";
	/** 启动时的设置 */
	public static final String DISPLAY_MODE = "display_mode";
	/**
	 * Final compile-time constants, copied into the classes that use them, so changing a value
	 * takes effect only where those classes are rebuilt.
	 */
	public static final String NO_IMAGE_MODE = "no_image_mode";
	public static final String FEATURE_ENABLED = "feature_enabled";
	public static final String CLEAN_OLD_FILES = "clean_old_files";
	public static final String RUN_PREF_TASK = "run_pref_task";
	/** 消息类型是否显示,后接类型 */
	public static final String KEY_MSG_TYPE_VISIBLE = "msg_type_visible_";
	public static final String LOGIN_ON_START = "login_on_start";
	public static final String MINE_GUIDE_SHOWN = "mine_guide_shown";
	/** 权限说明URL */
	public static final String PERMISSION_URL = "permission_url";
	/** 推送 */
	public static final String PUSH_DATA = "push_data";
	public static final String PUSH_ENABLED = "push_enabled";
	public static final String RED_HOT_TIME = "red_hot_time";
	/** 小部件提示间隔(毫秒) */
	public static final String WIDGET_PROMPT_INTERVAL = "widget_prompt_interval";
	/** 启动配置 */
	public static final String PREF_AGREE_CACHED = "agree_cached";
	/**
	 * PREF_DAILY_COUNT and PREF_LAST_DAY are separate entries, so writing one never resets the
	 * other.
	 */
	public static final String PREF_DAILY_COUNT = "daily_count";
	public static final String PREF_JILI_AD_ID = "jili_ad_id";
	public static final String PREF_LAST_DAY = "last_day";
	public static final String PREF_RESET_KEY = "reset_key";
	public static final String PREF_WAKE_SWITCH = "wake_switch";
	public static final String PREF_WAKE_TIME = "wake_time";
	public static final String PREF_WAKE_SHOW_NUM = "wake_show_num";
	/**
	 * The seven preload keys follow preload_ad_<n> for n from 1 to 7, so a key built by appending
	 * such a number to preload_ad_ equals one of these; 0 or 8 would name an entry none of them
	 * covers.
	 */
	public static final String PREF_PRELOAD_AD_1 = "preload_ad_1";
	public static final String PREF_PRELOAD_AD_2 = "preload_ad_2";
	public static final String PREF_PRELOAD_AD_3 = "preload_ad_3";
	public static final String PREF_PRELOAD_AD_4 = "preload_ad_4";
	public static final String PREF_PRELOAD_AD_5 = "preload_ad_5";
	public static final String PREF_PRELOAD_AD_6 = "preload_ad_6";
	public static final String PREF_PRELOAD_AD_7 = "preload_ad_7";


	/**
	 * 添加新闻小部件操作
	 */
	public static class WidgetActions {
		/**
		 * These action strings differ from the WidgetEvents values add_news_widget and
		 * click_news_widget_item, so code matching one set will not see the other.
		 */
		public static final String actionAddNewsWidgetSuccess = "action_add_news_widget_success";//添加新闻部件成功
		public static final String actionClickNewsWidget = "action_click_news_widget";//点击新闻部件
	}

	/**
	 * 添加新闻小部件常量
	 */
	public static class WidgetKeys {
		public static final String addNewsWidgetTime = "add_news_widget_time";//添加新闻部件的时间
		public static final String doudiAd = "doudiAd";
	}

	/**
	 * 新闻小部件事件
	 */
	public static class WidgetEvents {
		//分发广播事件---------------------------------------
		public final static String addNewsWidget = "add_news_widget";//添加新闻小部件
		public final static String clickNewsWidgetItem = "click_news_widget_item";
	}



}
