package com.app.micaihu.bean.game;

import java.util.List;

/**
 * The game centre page: banners, categories, games and the ranking block.
 */
public class GameCenterList {

    private List<Banner> gameBannerList;
    private List<ClassList> classList;
    private List<GameCenterEntity> gameList;
    /** 1-based list positions the new games of a pull-down go to */
    private List<String> randPosition;
    private List<GameCenterEntity> rankList;
    private int rankListPosition;

    public List<Banner> getGameBannerList() {
        return gameBannerList;
    }

    public List<ClassList> getClassList() {
        return classList;
    }

    public List<GameCenterEntity> getGameList() {
        return gameList;
    }

    public List<String> getRandPosition() {
        return randPosition;
    }

    public List<GameCenterEntity> getRankList() {
        return rankList;
    }

    public int getRankListPosition() {
        return rankListPosition;
    }

    /** A game category. */
    public static class ClassList {
        public int type;
        public String name;
    }

    /** type 1 opens game gameId, 2 opens category classType, 3 opens url. */
    public static class Banner {
        public String thumb;
        public int type;
        public String gameId;
        public int classType;
        public String title;
        public String url;
    }
}
