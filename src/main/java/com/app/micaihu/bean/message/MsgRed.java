package com.app.micaihu.bean.message;

/**
 * Time of the newest message, for the red dot of the message tab.
 */
public class MsgRed {

    private String latestOriginTime;

    public String getLatestOriginTime() {
        return latestOriginTime;
    }
}
