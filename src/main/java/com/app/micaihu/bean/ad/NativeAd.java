package com.app.micaihu.bean.ad;

import com.app.micaihu.bean.game.IDownload;

import java.io.Serializable;

/**
 * An ad slot from the server: either a third-party ad (adType "30" is a Pangle template ad,
 * requested by adId) or the app's own ad with its title, images and link. An own ad that links
 * an apk can be downloaded like a game.
 */
public class NativeAd implements IDownload, Serializable {

    private String adId;
    private String adType;
    /** layout of an own ad: "1" small image, "2" big image, "3" three images */
    private String style;
    private String title;
    private String[] thumbList;
    private String jumpUrl;
    private String packageName;
    private String promoteUrl;
    private String summary;
    private String appSize;

    public String getAdId() {
        return adId;
    }

    public String getAdType() {
        return adType;
    }

    public String getStyle() {
        return style;
    }

    public String getTitle() {
        return title;
    }

    public String[] getThumbList() {
        return thumbList;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPromoteUrl() {
        return promoteUrl;
    }

    @Override
    public String getIGameId() {
        return adId;
    }

    @Override
    public String getITitle() {
        return title;
    }

    @Override
    public String getIUrl() {
        return jumpUrl;
    }

    @Override
    public String getIAppIcon() {
        return thumbList != null && thumbList.length > 0 ? thumbList[0] : null;
    }

    @Override
    public String getIGameSummary() {
        return summary;
    }

    @Override
    public String getIPackageName() {
        return packageName;
    }

    /** The apk is saved under the package name. */
    @Override
    public String getIPath() {
        return packageName;
    }

    @Override
    public String getISize() {
        return appSize;
    }

    @Override
    public String getITag() {
        return jumpUrl;
    }
}
