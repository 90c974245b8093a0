package com.app.micaihu.bean.infor;

import java.util.List;

/**
 * The header of a user's homepage and its tabs. status is "1" when the reader follows the user.
 */
public class UserHomeInfo {

    private String uid;
    private String nickName;
    private String headPic;
    private String signature;
    private String status;
    private List<UserHomePageNavBean> navList;

    public String getUid() {
        return uid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getSignature() {
        return signature;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<UserHomePageNavBean> getNavList() {
        return navList;
    }
}
