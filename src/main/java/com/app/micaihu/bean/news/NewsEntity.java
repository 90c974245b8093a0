package com.app.micaihu.bean.news;

import com.app.micaihu.bean.ad.NativeAd;

import java.io.Serializable;
import java.util.List;

/**
 * An entry of the news and video lists. articleType tells what it opens ("3"/"12" videos, "100"
 * the "refreshed up to here" row, "28" the game ranking row); an ad slot carries nativeAd.
 */
public class NewsEntity extends ShareBean {

    private String articleType;
    private String articleTitle;
    private String[] articleThumb;
    /** "1" for an entry pinned on top */
    private String articleAttr;
    private String jumpUrl;
    private String serialId;
    /** push entries: "1" keeps it for later, "0" opens it at once */
    private String showType;
    private String urlStatus;
    private String videoUrl;
    private String videoCurl;
    private String authorName;
    private String authorHeadPic;
    private String clickNum;
    private String commentNum;
    private String praiseNum;
    /** 1-based list position of an ad article */
    private int adPosition;
    private NativeAd nativeAd;
    private GameInfo gameInfo;
    /** set once the video has played past 3 s, to show the game bar */
    private boolean isThreeSecondDisplay;

    public String getArticleType() {
        return articleType;
    }

    public void setArticleType(String articleType) {
        this.articleType = articleType;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public String[] getArticleThumb() {
        return articleThumb;
    }

    public String getArticleAttr() {
        return articleAttr;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getSerialId() {
        return serialId;
    }

    public void setSerialId(String serialId) {
        this.serialId = serialId;
    }

    public String getShowType() {
        return showType;
    }

    public String getUrlStatus() {
        return urlStatus;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideoCurl() {
        return videoCurl;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getAuthorHeadPic() {
        return authorHeadPic;
    }

    public String getClickNum() {
        return clickNum;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public String getPraiseNum() {
        return praiseNum;
    }

    public int getAdPosition() {
        return adPosition;
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    public GameInfo getGameInfo() {
        return gameInfo;
    }

    public boolean isThreeSecondDisplay() {
        return isThreeSecondDisplay;
    }

    public void setThreeSecondDisplay(boolean threeSecondDisplay) {
        isThreeSecondDisplay = threeSecondDisplay;
    }

    /** Shows an own ad as a news row: its title, images and link. */
    public void nativeToNews() {
        if (nativeAd == null) return;
        articleTitle = nativeAd.getTitle();
        articleThumb = nativeAd.getThumbList() != null ? nativeAd.getThumbList() : new String[0];
        jumpUrl = nativeAd.getJumpUrl();
    }

    /** The game a knowledge video is about. */
    public static class GameInfo implements Serializable {
        private String appIcon;
        private String title;
        private String gradeScore;
        private List<String> appType;

        public String getAppIcon() {
            return appIcon;
        }

        public String getTitle() {
            return title;
        }

        public String getGradeScore() {
            return gradeScore;
        }

        public List<String> getAppType() {
            return appType;
        }
    }
}
