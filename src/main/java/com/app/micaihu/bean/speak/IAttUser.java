package com.app.micaihu.bean.speak;

/**
 * 可关注的用户: 对方 uid 与关注状态
 */
public interface IAttUser {

    String getIToUid();

    void setIToUid(String toUid);

    String getIAttType();

    void setIAttType(String attType);
}
