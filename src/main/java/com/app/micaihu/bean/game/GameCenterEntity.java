package com.app.micaihu.bean.game;

/**
 * A game in the game centre and ranking lists. A row with isRankList "0" stands for the ranking
 * block instead of a game.
 */
public class GameCenterEntity {

    private String articleId;
    private String articleTitle;
    private String appIcon;
    private String packageName;
    private String slogan;
    private String gradeScore;
    private String gameType;
    private String isRankList;

    public String getArticleId() {
        return articleId;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSlogan() {
        return slogan;
    }

    public String getGradeScore() {
        return gradeScore;
    }

    public String getGameType() {
        return gameType;
    }

    public String getIsRankList() {
        return isRankList;
    }

    public void setIsRankList(String isRankList) {
        this.isRankList = isRankList;
    }
}
