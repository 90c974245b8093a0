package com.app.micaihu.bean.news;

import com.app.micaihu.bean.ad.NativeAd;
import com.app.micaihu.bean.game.GameCenterEntity;

import java.util.List;

/**
 * One page of a news channel with the ads, carousel, videos and game ranking that go with it.
 */
public class NewsList {

    private List<NewsEntity> newsList;
    private List<NewsEntity> gameCarouselList;
    private List<VideoEntity> videoList;
    /** ad articles placed by their adPosition */
    private List<NewsEntity> adArcList;
    private List<NativeAd> adConfig;
    /** after the configured ads, circleAdConfig repeats every circleNum entries */
    private int circleNum;
    private NativeAd circleAdConfig;
    private List<NativeAd> randAdConfig;
    private List<GameCenterEntity> rankList;
    private String rankName;
    /** 1-based position of the game ranking row */
    private int rankListPosition;

    public List<NewsEntity> getNewsList() {
        return newsList;
    }

    public List<NewsEntity> getGameCarouselList() {
        return gameCarouselList;
    }

    public List<VideoEntity> getVideoList() {
        return videoList;
    }

    public List<NewsEntity> getAdArcList() {
        return adArcList;
    }

    public List<NativeAd> getAdConfig() {
        return adConfig;
    }

    public int getCircleNum() {
        return circleNum;
    }

    public NativeAd getCircleAdConfig() {
        return circleAdConfig;
    }

    public List<NativeAd> getRandAdConfig() {
        return randAdConfig;
    }

    public List<GameCenterEntity> getRankList() {
        return rankList;
    }

    public String getRankName() {
        return rankName;
    }

    public int getRankListPosition() {
        return rankListPosition;
    }
}
