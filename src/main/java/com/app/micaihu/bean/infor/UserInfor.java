package com.app.micaihu.bean.infor;

import java.io.Serializable;

/**
 * 登录用户信息
 */
public class UserInfor implements Serializable {

    private String uid;
    private String token;
    private String nickName;
    private String headPic;

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }
}
