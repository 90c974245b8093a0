package com.app.micaihu.bean.infor;

/**
 * A followed user or a fan. status is "0" when the reader does not follow them; isArmyStatus is
 * "1" once they are in (or invited to) the reader's army.
 */
public class AttentionAndFansBean {

    private String uid;
    private String headPic;
    private String nickName;
    private String status;
    private String isArmyStatus;

    public String getUid() {
        return uid;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getNickName() {
        return nickName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIsArmyStatus() {
        return isArmyStatus;
    }

    public void setIsArmyStatus(String isArmyStatus) {
        this.isArmyStatus = isArmyStatus;
    }
}
