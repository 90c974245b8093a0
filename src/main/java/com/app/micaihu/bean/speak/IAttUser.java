package com.app.micaihu.bean.speak;

/**
 * An item whose author can be followed: the author's uid and the current attention status.
 */
public interface IAttUser {

    String getIToUid();

    void setIToUid(String toUid);

    String getIAttType();

    void setIAttType(String attType);
}
