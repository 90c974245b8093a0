/*
 * Holds the signed-in user: account, profile, military rank data, task and third-party bindings.
 * Token, mobile, password, profile fields and bindings have setters, so they can change after
 * login. The uid, military fields and task can only come from parsing.
 */
package com.app.micaihu.bean.infor;

/**
 * The signed-in user as the login calls return it and as it is stored between runs.
 */
public class UserInfor {

    private String uid;
    private String token;
    private String mobile;
    /**
     * Has a setter but no getter in this class.
     */
    private String password;
    private String nickName;
    private String headPic;
    private String signature;
    /** 1-based index into Config.militaryNames */
    private String militaryType;
    private String militaryTime;
    private String military_h5;
    private String tansImg;
    private UserTask task;
    /**
     * setBoundStatus replaces the bindings as a whole. BoundStatus has no setters, so a change in
     * bindings means a new BoundStatus object.
     */
    private BoundStatus boundStatus;

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * militaryType is a string and a 1-based index. It must be parsed to a number, then reduced by
     * one, before indexing Config.militaryNames, so "1" maps to element 0.
     */
    public String getMilitaryType() {
        return militaryType;
    }

    public String getMilitaryTime() {
        return militaryTime;
    }

    public String getMilitary_h5() {
        return military_h5;
    }

    public String getTansImg() {
        return tansImg;
    }

    public UserTask getTask() {
        return task;
    }

    public BoundStatus getBoundStatus() {
        return boundStatus;
    }

    public void setBoundStatus(BoundStatus boundStatus) {
        this.boundStatus = boundStatus;
    }

    /** Names of the third-party accounts bound to this user; empty when not bound. */
    public static class BoundStatus {
        /**
         * Each field holds the bound account's name and stays empty when that account is not
         * bound.
         */
        private String wechat;
        private String qq;
        private String weibo;

        public String getWechat() {
            return wechat;
        }

        public String getQq() {
            return qq;
        }

        public String getWeibo() {
            return weibo;
        }
    }
}
