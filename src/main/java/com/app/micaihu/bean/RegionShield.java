package com.app.micaihu.bean;

/**
 * Region-dependent switches from the app config; stored as they come.
 */
public class RegionShield {

    private String isShow;
    private String navType;
    private String navVal;
    private String pushLabel;

    public String getIsShow() {
        return isShow;
    }

    public String getNavType() {
        return navType;
    }

    public String getNavVal() {
        return navVal;
    }

    public String getPushLabel() {
        return pushLabel;
    }
}
