/*
 * Holds fixed event-name strings for exposure, click, download, share and navigation tracking,
 * plus one-entry HashMaps that each pair a tab, channel or source key with a Chinese label. The
 * maps sit in private fields and are read through public getter-only properties; myGame is the one
 * map that is exposed directly. Nothing is computed: every value is a literal set when the object
 * is first used.
 */
package com.app.micaihu.api

/**
 * As a Kotlin object this is a single instance created on first access, so each map below is built
 * once and shared by every caller in the process.
 */
object StatConstants {

    // 文章列表曝光
    const val articleListExposedEvent = "articlelist_exposed"
    // 文章列表点击
    const val articleListClickEvent = "articlelist_click"
    // 视频列表曝光
    const val videoListExposedEvent = "videolist_exposed"
    // 视频列表点击
    const val videoListClickEvent = "videolist_click"
    // 游戏曝光
    const val gameExposedEvent = "game_exposed"
    // 游戏点击
    const val gameClickEvent = "game_click"
    // 游戏下载
    const val gameDownloadEvent = "game_download"
    // 游戏下载成功
    const val gameDownloadSuccessEvent = "game_downloadsuccess"
    // 文章相关文章曝光
    const val articleAboutExposedEvent = "articleabout_exposed"
    // 文章相关文章点击
    const val articleAboutClickEvent = "articleabout_click"
    // 视频相关曝光
    const val videoAboutExposedEvent = "videoabout_exposed"
    // 底部导航条
    const val navButtonEvent = "nav_button"
    // 视频相关点击
    const val videoAboutClickEvent = "videoabout_click"
    // 话题置顶点击
    const val topicTopClickEvent = "topictop_click"
    // 话题列表曝光
    const val topicListExposedEvent = "topiclist_exposed"
    // 话题列表点击
    const val topicListClickEvent = "topiclist_click"
    // 关注按钮点击
    const val attentionButtonClickEvent = "attentionbutton_click"
    // 话题详情评论
    const val topicDetailCommentEvent = "topidetail_comment"
    // 顶部导航条
    const val navTopEvent = "nav_top"
    // 话题详情发布
    const val topicDetailReleaseEvent = "topidetail_release"
    // 文章分享点击
    const val articleShareClickEvent = "articleshare_click"
    // 搜索框点击
    const val searchboxClickEvent = "searchbox_click"
    // 搜索按钮点击
    const val searchButtonClickEvent = "searchbutton_click"
    // 望远镜点击
    const val toolTelescopeEvent = "tool_telescope"
    // 军衔点击
    const val toolMilitaryRankEvent = "tool_militrayrank"
    // 前线生活点击
    const val toolInFrontLifeEvent = "tool_infrontlife"
    // 今日点击
    const val toolTodayEvent = "tool_today"
    // 要闻列表页面曝光
    const val importantNewsExposedEvent = "importantnews_exposed"
    // 要闻列表点击
    const val importantNewsClickEvent = "importantnews_click"
    // 问答模块曝光
    const val answerExposedEvent = "answer_exposed"
    // 问答模块点击
    const val answerClickEvent = "answer_click"

    // 底栏页面
    private val botnavMainMap = hashMapOf<String, Any>("botnav_mainbutton" to "首页")
    /**
     * Each bottom-bar map has its own key (botnav_mainbutton, botnav_communitybutton, botnav_tool,
     * botnav_news, botnav_mine), so merging several into one map keeps all the entries.
     */
    private val botnavCommunityMap = hashMapOf<String, Any>("botnav_communitybutton" to "军团")
    private val botnavToolMap = hashMapOf<String, Any>("botnav_tool" to "武器库")
    private val botnavNewsMap = hashMapOf<String, Any>("botnav_news" to "消息")
    private val botnavMineMap = hashMapOf<String, Any>("botnav_mine" to "我的")

    // 顶部导航
    private val topnavImportantNewsMap = hashMapOf<String, Any>("topnav_importantnews" to "要闻")
    /**
     * Top-nav keys all carry the topnav_ prefix. This keeps them apart from the channel maps
     * below, which reuse labels such as 推荐 and 热点 under bare keys like recommend and hot.
     */
    private val topnavRecommendMap = hashMapOf<String, Any>("topnav_recommend" to "推荐")
    private val topnavOriginalMap = hashMapOf<String, Any>("topnav_original" to "原创")
    private val topnavHotspotMap = hashMapOf<String, Any>("topnav_hotspot" to "热点")
    private val topnavGameMap = hashMapOf<String, Any>("topnav_game" to "游戏")
    private val topnavVideoMap = hashMapOf<String, Any>("topnav_video" to "视频")
    private val topnavAnswerMap = hashMapOf<String, Any>("topnav_answer" to "问答")

    // 频道
    private val recommendMap = hashMapOf<String, Any>("recommend" to "推荐")
    private val originalMap = hashMapOf<String, Any>("original" to "原创")
    private val videoMap = hashMapOf<String, Any>("video" to "视频")
    private val hotMap = hashMapOf<String, Any>("hot" to "热点")

    // 搜索页面
    private val searchMap = hashMapOf<String, Any>("search" to "搜索")

    // 游戏与搜索来源
    private val gameMap = hashMapOf<String, Any>("game" to "推荐")
    /**
     * Each source map uses a distinct key, so a reader can tell the source from the key alone.
     * Note that gameMap above pairs key game with the label 推荐, not 游戏.
     */
    private val gameListMap = hashMapOf<String, Any>("list" to "游戏栏目")
    private val searchboxMap = hashMapOf<String, Any>("searchbox" to "搜索候选区")
    private val searchSuccessMap = hashMapOf<String, Any>("searchsuccess" to "搜索结果")
    private val gameCenterMap = hashMapOf<String, Any>("gamecenter" to "游戏中心")
    private val gameDetailMap = hashMapOf<String, Any>("gamedetail" to "游戏内页")
    private val gameLikeMap = hashMapOf<String, Any>("gamelike" to "游戏猜你喜欢")
    // 开屏页面
    private val screenMap = hashMapOf<String, Any>("screen" to "开屏")
    // 推荐页面列表
    private val recommendListMap = hashMapOf<String, Any>("tuijian" to "推荐列表")
    // 文章内页文章相关页面
    private val articleAboutMap = hashMapOf<String, Any>("articleabout" to "相关文章")
    // 文章详情上方
    private val articleBottomMap = hashMapOf<String, Any>("articlebottom" to "文章详情上方")


    // 分享
    private val shareWxMap = hashMapOf<String, Any>("share" to "wx")
    /**
     * All share maps use the same key "share" and differ only in value. Calling putAll with
     * shareWx and then shareQq therefore leaves only share=qq.
     */
    private val shareQqMap = hashMapOf<String, Any>("share" to "qq")
    private val shareWeiboMap = hashMapOf<String, Any>("share" to "weibo")
    private val shareWechatMomentsMap = hashMapOf<String, Any>("share" to "wechatmoments")
    private val shareQqZoneMap = hashMapOf<String, Any>("share" to "qqQzone")
    private val shareCopyMap = hashMapOf<String, Any>("share" to "copy")

    // 分享定义
    val shareWx get() = shareWxMap

    /**
     * Each getter hands back the stored HashMap itself on every call. An entry a caller puts into
     * shareQq stays there for every later reader of shareQq.
     */
    val shareQq get() = shareQqMap

    val shareWeibo get() = shareWeiboMap

    val shareWechatMoments get() = shareWechatMomentsMap

    val shareQqZone get() = shareQqZoneMap

    val shareCopy get() = shareCopyMap

    // 推荐页面列表
    val recommendList get() = recommendListMap

    // 开屏
    val screen get() = screenMap

    // 推荐
    val recommend get() = recommendMap

    // 原创
    val original get() = originalMap

    // 视频
    val video get() = videoMap

    // 热点
    val hot get() = hotMap

    /**
     * search keys the search page with 搜索, while searchbox keys the candidate area with 搜索候选区. The
     * two are separate maps with separate keys.
     */
    val search get() = searchMap

    val game get() = gameMap

    val gameList get() = gameListMap

    val searchbox get() = searchboxMap

    val searchSuccess get() = searchSuccessMap
    val gameCenter get() = gameCenterMap
    val gameDetail get() = gameDetailMap
    val gameLike get() = gameLikeMap
    /**
     * myGame is a public stored val rather than a getter over a private field. It is still a
     * single shared HashMap, so reads and writes all reach one instance.
     */
    val myGame = hashMapOf<String, Any>("mygame" to "我的游戏")
    val articleAbout get() = articleAboutMap
    val articleBottom get() = articleBottomMap
    /**
     * From here the getters map one to one onto the topnav and botnav fields above; each getter
     * name is its field name without the Map suffix.
     */
    val topnavImportantNews get() = topnavImportantNewsMap
    val topnavRecommend get() = topnavRecommendMap
    val topnavOriginal get() = topnavOriginalMap
    val topnavGame get() = topnavGameMap
    val topnavVideo get() = topnavVideoMap
    val topnavHotspot get() = topnavHotspotMap

    val topnavAnswer get() = topnavAnswerMap
    val botnavMain get() = botnavMainMap
    val botnavCommunity get() = botnavCommunityMap
    val botnavTool get() = botnavToolMap
    val botnavNews get() = botnavNewsMap
    val botnavMine get() = botnavMineMap
}
