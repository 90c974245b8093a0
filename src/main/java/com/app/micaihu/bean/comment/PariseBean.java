package com.app.micaihu.bean.comment;

/**
 * A user who praised a post.
 */
public class PariseBean {

    private String headPic;
    private String nickName;

    public String getHeadPic() {
        return headPic;
    }

    public String getNickName() {
        return nickName;
    }
}
