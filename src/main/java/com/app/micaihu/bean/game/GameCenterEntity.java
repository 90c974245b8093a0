/*
 * A game row that also works as a download-manager item. The IDownload methods map the game's own
 * fields onto that contract. appUrl serves as both the download URL and the download key, and the
 * package name is the apk file name.
 */
package com.app.micaihu.bean.game;

/**
 * A game in the game centre and ranking lists. A row with isRankList "0" stands for the ranking
 * block instead of a game.
 */
public class GameCenterEntity implements IDownload {

    private String articleId;
    private String articleTitle;
    private String appIcon;
    private String packageName;
    private String slogan;
    private String gradeScore;
    private String gameType;
    private String isRankList;
    private String appSize;
    /** apk 下载地址 */
    private String appUrl;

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

    /**
     * isRankList is the only field with a setter. A row for the ranking block can therefore be
     * made in code by setting it to "0".
     */
    public void setIsRankList(String isRankList) {
        this.isRankList = isRankList;
    }

    public String getAppSize() {
        return appSize;
    }

    @Override
    public String getIGameId() {
        // The IDownload game id is the article id.
        return articleId;
    }

    @Override
    public String getITitle() {
        return articleTitle;
    }

    @Override
    public String getIUrl() {
        // getIUrl and getITag both return appUrl, so two games with the same apk URL share one
        // download key.
        return appUrl;
    }

    @Override
    public String getIAppIcon() {
        return appIcon;
    }

    @Override
    public String getIGameSummary() {
        return slogan;
    }

    @Override
    public String getIPackageName() {
        return packageName;
    }

    /** apk 以包名存放 (安装广播按包名取消下载) */
    @Override
    public String getIPath() {
        // The file name comes from packageName. An entity without a package name has no file name
        // for its apk.
        return packageName;
    }

    @Override
    public String getISize() {
        return appSize;
    }

    @Override
    public String getITag() {
        return appUrl;
    }
}
