/*
 * Holds the user's current and next rank, point and coin totals, daily values and caps, sign-in
 * progress, link targets and per-task completion flags as a read-only record. Nothing in the class
 * assigns a field, so every value comes from outside it, and any field left unset stays null
 * (strings and the list) or false (booleans).
 */
package com.app.micaihu.bean.infor;

import java.util.List;

/**
 * The user's rank, rewards and daily task state, delivered inside UserInfor.
 */
public class UserTask {

    /**
     * Level and every count below are kept as strings, so a caller doing arithmetic or comparisons
     * must parse them and handle null or non-numeric text itself.
     */
    private String level;
    private String rankName;
    private String rankIcon;
    private String nextRankName;
    private String nextRankIcon;
    /** 军功 */
    private String militaryExploit;
    /** 金币 */
    private String militarPay;
    /**
     * These values are stored as received; nothing here derives them from the totals above.
     */
    private String militaryExploitDiff;
    private String militaryDiff;
    /**
     * Each daily value and its cap arrive as separate strings; no check here keeps the day value
     * at or below its max.
     */
    private String dayExploit;
    private String dayExploitMax;
    private String dayPay;
    private String dayPayMax;
    private String signDays;
    private String rewardSignSeven;
    private String signNotice;
    private String rewardUrl;
    private String exchangeUrl;
    private String scoreUrl;
    private String goldUrl;
    /**
     * An absent flag reads exactly like an explicit false.
     */
    private boolean firstLogin;
    private boolean signIn;
    private boolean isInvited;
    private boolean inviteState;
    private boolean commentState;
    private boolean shareState;
    private boolean redState;
    private boolean gameDownloadState;
    /**
     * May be null rather than empty when absent, so callers must check it before iterating.
     */
    private List<SignLasting> signList;

    public String getLevel() {
        return level;
    }

    public String getRankName() {
        return rankName;
    }

    public String getRankIcon() {
        return rankIcon;
    }

    public String getNextRankName() {
        return nextRankName;
    }

    public String getNextRankIcon() {
        return nextRankIcon;
    }

    public String getMilitaryExploit() {
        return militaryExploit;
    }

    public String getMilitarPay() {
        return militarPay;
    }

    public String getMilitaryExploitDiff() {
        return militaryExploitDiff;
    }

    public String getMilitaryDiff() {
        return militaryDiff;
    }

    public String getDayExploit() {
        return dayExploit;
    }

    public String getDayExploitMax() {
        return dayExploitMax;
    }

    public String getDayPay() {
        return dayPay;
    }

    public String getDayPayMax() {
        return dayPayMax;
    }

    public String getSignDays() {
        return signDays;
    }

    public String getRewardSignSeven() {
        return rewardSignSeven;
    }

    public String getSignNotice() {
        return signNotice;
    }

    public String getRewardUrl() {
        return rewardUrl;
    }

    public String getExchangeUrl() {
        return exchangeUrl;
    }

    public String getScoreUrl() {
        return scoreUrl;
    }

    public String getGoldUrl() {
        return goldUrl;
    }

    public boolean getFirstLogin() {
        return firstLogin;
    }

    public boolean getSignIn() {
        return signIn;
    }

    public boolean getIsInvited() {
        return isInvited;
    }

    public boolean getInviteState() {
        return inviteState;
    }

    public boolean getCommentState() {
        return commentState;
    }

    public boolean getShareState() {
        return shareState;
    }

    public boolean getRedState() {
        return redState;
    }

    public boolean getGameDownloadState() {
        return gameDownloadState;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it are seen through this object
     * too.
     */
    public List<SignLasting> getSignList() {
        return signList;
    }
}
