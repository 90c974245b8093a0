/*
 * Gathers app-wide constants and a few mutable settings in one class. A static block fills the
 * image size limits, a file-provider authority and two index-aligned lists of military branch
 * names and icons. Nested classes group string keys by purpose: channel types, broadcast actions,
 * H5 flags, intent extras, request codes, stat event IDs and fonts. Nothing here has behavior
 * beyond initialization, and other code reads these fields directly. Some keys are final
 * compile-time constants and others are plain mutable statics, which changes how they can be used.
 */
package com.app.micaihu.api;

import com.app.micaihu.R;

import java.util.ArrayList;
import java.util.List;

public class Config {
    static {
        // This block sits above the declarations it fills; assigning through the qualified name
        // before the declaration is legal, and because those fields have no initializers, the
        // values stay. Giving one of them an initializer later in the class would run after this
        // block, in textual order, and overwrite what is set here.
        Config.maxImageWidth = 800;
        Config.maxImageHeight = 500;
        Config.fileProviderAuthority = "com.app.micaihu.fileprovider";
        // Names are added in a fixed order and matched to militaryIcons only by position: index 0
        // pairs with military_1, index 5 with military_6.
        Config.militaryNames = new ArrayList<String>();
        Config.militaryNames.add("陆军");
        Config.militaryNames.add("海军");
        Config.militaryNames.add("空军");
        Config.militaryNames.add("火箭军");
        Config.militaryNames.add("战略支援");
        Config.militaryNames.add("武警");

        // Must keep the same count and order as militaryNames, six entries each; removing the
        // third name alone would pair every later name with the icon one slot earlier, e.g. the
        // fourth name with military_3.
        Config.militaryIcons = new ArrayList<Integer>();
        Config.militaryIcons.add(R.mipmap.military_1);
        Config.militaryIcons.add(R.mipmap.military_2);
        Config.militaryIcons.add(R.mipmap.military_3);
        Config.militaryIcons.add(R.mipmap.military_4);
        Config.militaryIcons.add(R.mipmap.military_5);
        Config.militaryIcons.add(R.mipmap.military_6);
    }

    /**
     * Starts false and, as a plain static, goes back to false whenever the process restarts.
     */
    public static boolean isShowPermission;
    //激励视频是否已展示
    public static boolean rewardVideoShown;

    /**
     * These keys are not final, so they are not compile-time constants: they cannot be used as
     * switch case labels, and readers see whatever value was last assigned.
     */
    public static class ChannelType {
        public static String isNewsKey = "isNews";
        public static String isGameKey = "isGame";
        public static String isVideoGameKey = "isVideoGame";
        public static String isQuestionKey = "isQuestion";
        public static String isVideoKey = "isVideo";
        public static String isExclusivesKey = "isExclusives";
        public static String isFocusNewsKey = "isFocusNews";
        public static String isWebKey = "isWeb";
    }
    /**
     * All final constants; matching is by string equality, so the value, not the field name,
     * identifies an action, and a sender and receiver agree only if both use the same value.
     */
    public static class Actions {
        public static final String loginSuccess = "loginSuccess";
        public static final String logOutSuccess = "logOutSuccess";
        public static final String taskSuccess = "taskSuccess";
        public static final String joinArmySuccess = "joinArmySuccess";
        public static final String signOutArmySuccess = "signOutArmySuccess";
        public static final String delArmyMemberSuccess = "delArmyMemberSuccess";
        public static final String flushMsgRed = "flushMsgRed";
        public static final String questionSuccess = "questionSuccess";
        public static final String armyTopicSuccess = "armyTopicSuccess";
        public static final String questionDel = "questionDel";
        public static final String goHome = "goHome";
        public static final String goArmy = "goArmy";
        public static final String armyAppointSuccess = "armyAppointSuccess";
        public static final String armyCreateSuccess = "armyCreateSuccess";
        public static final String armyEditNoticeSuccess = "armyEditNoticeSuccess";
        public static final String armyUpgradeSuccess= "armyUpgradeSuccess";
        public static final String gameDownLoad= "gameDownLoad";
        public static final String gameLikeDownLoad= "gameLikeDownLoad";
        public static final String delWebViewAd = "delWebViewAd";
        public static final String delDetailBottomAd = "delDetailBottomAd";
        /**
         * The value uses underscores unlike the field name, so code comparing raw strings must use
         * refresh_recommend_news.
         */
        public static final String refreshRecommendNews = "refresh_recommend_news";
        public static final String DJXSdkStartSuccess = "DJXSdkStartSuccess";


    }

    /**
     * Non-final like ChannelType, so the same switch and reassignment rules apply.
     */
    public static class H5Flags {

        public static String isH5Key = "isH5";
        public static String isOriginalKey = "isOriginal";

    }

    /**
     * Mixes final and non-final keys: only parameter1, parameter2, parameterFromKey and the
     * upper-case ones from FROM on are compile-time constants, copied into the classes that use
     * them at compile time.
     */
    public static class Extra {
        public static String eventValue = "eventValue";
        public static String item = "item";
        public static String progress = "progress";
        public static final String parameter1 = "parameter1";
        public static final String parameter2 = "parameter2";
        /**
         * parameterFromKey and FROM are separate keys: a value stored under one is not found under
         * the other.
         */
        public static final String parameterFromKey = "parameter_from_key";
        public static String id = "id";
        public static String news = "news";
        public static String  phone = "phone";
        public static String  phoneState = "phoneState";
        public static String  writeStorage = "writeStorage";
        public static String  isMarketAd = "isMarketAd";
        public static String  indexType = "indexType";
        public static String type = "type";
        public static String name = "name";
        public static String url = "url";
        public static String title = "title";
        public static String showSkip = "showSkip";
        public static String game = "game";
        public static String answer = "answer";
        public static String showDel = "showDel";
        public static String showModal = "showModal";
        public static String showInviteMicaihu = "showInviteMicaihu";
        public static String joinDays = "joinDays";
        public static String gold = "gold";
        public static String desc = "desc";
        public static String share = "share";
        public static String path = "path";
        public static String max = "max";
        public static String list = "list";
        public static String level = "level";
        public static String toUid = "toUid";
        public static String question = "question";
        public static String categoryId = "categoryId";
        public static String maxCount = "maxCount";
        public static String selectedMembers = "selectedMembers";
        public static String shareBean = "shareBean";
        public static String showInvitation = "showInvitation";
        public static String bindPhone = "bindPhone";
        public static final String FROM = "from";
        public static final String GAME_INFO = "game_info";
        public static final String GAME_ITEM = "game_item";
        public static final String IMAGE_PATH = "image_path";
        public static final String LOGIN_PLATFORM = "login_platform";
        public static final String NET_CHANGE_COUNT = "net_change_count";
        public static final String SIGN_REWARD = "sign_reward";

    }

    /**
     * Three distinct codes (1, 101, 102), so a result handler comparing against them can tell the
     * requests apart; a new code must not reuse one of these.
     */
    public static class RequestCodes {
        public static final int first = 1;
        public static final int second = 101;
        public static final int third = 102;
    }

    /**
     * Each value is the event ID itself; editing a value sends later events under a different ID,
     * while renaming a field changes nothing outside the source.
     */
    public static class StatIds {

        public static final String teamlistapplyClick = "teamlistapply_click";
        public static final String teamapplyButton = "teamapply_button";
        //战队报名统计
        public static final String teamlistSign = "teamlist_sign";
        //战队列表
        public static final String teamlistExposure = "teamlist_exposure";
        public static final String teamlistClick = "teamlist_click";
        public static final String teamlistAttention = "teamlist_attention";
        public static final String teamlistComment = "teamlist_comment";
        public static final String teamlistLike = "teamlist_like";
        //战队详情
        public static final String teamcommentClick = "teamcomment_click";
        public static final String teamdetailLikemen = "teamdetail_likemen";
        public static final String teamcommentLongpress = "teamcomment_longpress";
        public static final String teamlongpressComment = "teamlongpress_comment";
        public static final String teamlongpressCopy = "teamlongpress_copy";
        public static final String teamlongpressReport = "teamlongpress_report";
        public static final String teamdetailInput = "teamdetail_input";
        public static final String teamdetailFace = "teamdetail_face";
        public static final String teamdetailInputsucces = "teamdetail_inputsucces";
        //话题
        public static final String teamPost = "team_post";
        public static final String squarePost = "square_post";
        public static final String postClick = "post_click";
        public static final String postComment = "post_comment";
        public static final String postSuccess = "post_success";

        //登录
        public static final String loginWeixin = "login_weixin";
        public static final String loginQq = "login_qq";
        public static final String loginSina = "login_sina";
        public static final String gameExposed = "game_exposed";

        public static final String code076 = "076";
        public static final String code065 = "065";
        public static final String knowledgelistExposure = "knowledgelist_exposure";
        public static final String knowledgelistClick = "knowledgelist_click";
        public static final String knowledgelistGameexposure = "knowledgelist_gameexposure";
        public static final String knowledgelistGameclick = "knowledgelist_gameclick";
        public static final String knowledgelistUserclick = "knowledgelist_userclick";
        public static final String knowledgecontentGameclick= "knowledgecontent_gameclick";
        public static final String knowledgecontentVideoclick= "knowledgecontent_videoclick";
        public static final String knowledgecontentMorevclick= "knowledgecontent_morevclick";
        public static final String answerlistExposure= "answerlist_exposure";
        public static final String answerlistClick= "answerlist_click";
        public static final String answercontentReview= "answercontent_review";
        public static final String answercontentPublish= "answercontent_publish";
        public static final String answercontentPublishsucces= "answercontent_publishsucces";
        public static final String topictopTopic= "topictop_topic";
        public static final String topictopTeam= "topictop_team";
        public static final String topictopAttention= "topictop_attention";
        public static final String teamlistapplyExposure= "teamlistapply_exposure";

    }
    /**
     * Set in the static block at the top of the class; non-final, so reassigning it affects every
     * later reader.
     */
    public static String fileProviderAuthority;
    /**
     * Receives 800 here and 500 for the height below from the static block; without that block
     * both would stay 0.
     */
    public static int maxImageWidth;
    public static int maxImageHeight;


    //广播
    public static final String getPermissionAction = "getPermission";

    //刷新、加载更多结束的延时(毫秒)
    public static final int REFRESH_DELAY = 300;
    /**
     * Both delays are 300 ms; as final int constants they are inlined where used.
     */
    public static final int LOAD_MORE_DELAY = 300;

    //军队类型名称
    public static List<String> militaryNames;
    /**
     * Holds boxed R.mipmap resource IDs, index-aligned with militaryNames.
     */
    public static List<Integer> militaryIcons;

    /**
     * 字体
     */
    public static class Fonts {
        /**
         * A relative path with no leading slash.
         */
        public static final String digitalFont = "font/Digital.ttf";
    }

}
