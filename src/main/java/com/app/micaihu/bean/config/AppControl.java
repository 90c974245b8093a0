/*
 * Holds the start-up configuration, read only through getters, with three nested holders for
 * wake-screen, daily-mission and share settings. Nothing here validates or converts values. Many
 * switches arrive as strings, and callers compare them themselves.
 */
package com.app.micaihu.bean.config;

import com.app.micaihu.bean.RegionShield;
import com.app.micaihu.bean.ad.NativeAd;

import java.io.Serializable;
import java.util.List;

/**
 * 启动配置 (sys/appStartUp): 开屏图、开屏广告、弹窗、任务、开关与协议地址
 */
public class AppControl implements Serializable {

    /**
     * There are no setters and no constructor, so values arrive only through reflection-based
     * parsing. Any field it does not set keeps Java's default: null for objects and lists, 0 for
     * numbers, false for booleans.
     */
    private String appStartImg;
    /**
     * adList, preloadAdList, douDiAd and jiliAdInfo all hold NativeAd. Each entry may be either a
     * third-party slot or the app's own ad, and a list may be null.
     */
    private List<NativeAd> adList;
    private String adUptime;
    private String officialInviteCode;
    private String adPlayNum;
    private String selectCate;
    private boolean showDetail;
    private boolean showBottomImg;
    private String adRatio;
    private boolean autoPlayVideo;
    private String popupStatus;
    private String popupImg;
    private String popupUrl;
    private ShowWakeScreen showWakeScreen;
    private Mission mission;
    private String indexButtonSwitch;
    private String kandianButtonSwitch;
    private String duanjuAdId;
    /**
     * Boxed Integer, unlike the int fields. A missing value reads as null, and unboxing it into an
     * int throws NullPointerException.
     */
    private Integer duanjuAdMF;
    private Integer duanjuAdJG;
    private String forceLogin;
    private List<NativeAd> preloadAdList;
    private List<NativeAd> douDiAd;
    private ShareConfig shareConfig;
    private String topicExpireTime;
    private String pushExpireTime;
    private boolean showGame;
    private String hitGap;
    private String showAgreement;
    private String userAgreementUrl;
    private String privateAgreementUrl;
    private String agreementUrl;
    private String permissionUrl;
    private RegionShield regionShield;
    /**
     * A primitive long, so an absent value reads as 0, never null.
     */
    private long adChajian;
    private List<NativeAd> jiliAdInfo;
    /**
     * A primitive int; 0 when the value is absent.
     */
    private int showSearchGame;

    public String getAppStartImg() {
        return appStartImg;
    }

    public List<NativeAd> getAdList() {
        return adList;
    }

    public String getAdUptime() {
        return adUptime;
    }

    public String getOfficialInviteCode() {
        return officialInviteCode;
    }

    public String getAdPlayNum() {
        return adPlayNum;
    }

    public String getSelectCate() {
        return selectCate;
    }

    /**
     * Boolean getters are named getX rather than isX, matching the string getters around them.
     */
    public boolean getShowDetail() {
        return showDetail;
    }

    public boolean getShowBottomImg() {
        return showBottomImg;
    }

    public String getAdRatio() {
        return adRatio;
    }

    public boolean getAutoPlayVideo() {
        return autoPlayVideo;
    }

    public String getPopupStatus() {
        return popupStatus;
    }

    public String getPopupImg() {
        return popupImg;
    }

    public String getPopupUrl() {
        return popupUrl;
    }

    public ShowWakeScreen getShowWakeScreen() {
        return showWakeScreen;
    }

    public Mission getMission() {
        return mission;
    }

    public String getIndexButtonSwitch() {
        return indexButtonSwitch;
    }

    public String getKandianButtonSwitch() {
        return kandianButtonSwitch;
    }

    public String getDuanjuAdId() {
        return duanjuAdId;
    }

    public Integer getDuanjuAdMF() {
        return duanjuAdMF;
    }

    public Integer getDuanjuAdJG() {
        return duanjuAdJG;
    }

    public String getForceLogin() {
        return forceLogin;
    }

    public List<NativeAd> getPreloadAdList() {
        return preloadAdList;
    }

    public List<NativeAd> getDouDiAd() {
        return douDiAd;
    }

    public ShareConfig getShareConfig() {
        return shareConfig;
    }

    public String getTopicExpireTime() {
        return topicExpireTime;
    }

    public String getPushExpireTime() {
        return pushExpireTime;
    }

    public boolean getShowGame() {
        return showGame;
    }

    public String getHitGap() {
        return hitGap;
    }

    public String getShowAgreement() {
        return showAgreement;
    }

    public String getUserAgreementUrl() {
        return userAgreementUrl;
    }

    public String getPrivateAgreementUrl() {
        return privateAgreementUrl;
    }

    public String getAgreementUrl() {
        return agreementUrl;
    }

    public String getPermissionUrl() {
        return permissionUrl;
    }

    public RegionShield getRegionShield() {
        return regionShield;
    }

    public long getAdChajian() {
        return adChajian;
    }

    public List<NativeAd> getJiliAdInfo() {
        return jiliAdInfo;
    }

    public int getShowSearchGame() {
        return showSearchGame;
    }

    /**
     * 唤醒屏幕配置: wakeSwitch 1 为开, wakeTime 单位秒
     */
    public static class ShowWakeScreen implements Serializable {
        /**
         * Primitive ints, so an absent switch reads as 0, which counts as off under the "1 is on"
         * rule.
         */
        private int wakeSwitch;
        private int wakeTime;
        private int showNum;

        public int getWakeSwitch() {
            return wakeSwitch;
        }

        public int getWakeTime() {
            return wakeTime;
        }

        public int getShowNum() {
            return showNum;
        }
    }

    /**
     * 每日任务奖励 (登录弹窗展示)
     */
    public static class Mission implements Serializable {
        /**
         * Public fields read directly, with no getters. Each reward is 0 when the server leaves it
         * out.
         */
        public int login_gold;
        public int login_score;
        public int comment_gold;
        public int comment_currency;
        public int share_gold;
        public int share_currency;
    }

    /**
     * 分享配置
     */
    public static class ShareConfig implements Serializable {
        /**
         * Stored as strings exactly as sent. The holder itself may be null when shareConfig is
         * absent.
         */
        private String appId;
        private String sharePackage;
        private String shareWay;

        public String getAppId() {
            return appId;
        }

        public String getSharePackage() {
            return sharePackage;
        }

        public String getShareWay() {
            return shareWay;
        }
    }
}
