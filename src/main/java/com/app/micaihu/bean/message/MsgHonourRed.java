package com.app.micaihu.bean.message;

/**
 * Whether there is a new honour (medal) to show a red dot for.
 */
public class MsgHonourRed {

    private boolean status;

    public boolean isStatus() {
        return status;
    }
}
