package com.app.micaihu.bean.infor;

/**
 * Result of claiming a task reward.
 */
public class GetTaskBean {

    private boolean isGetTask;

    /** Whether the reward of the claimed task (e.g. "征兵") was credited. */
    public boolean getIsGetTask(String taskName) {
        return isGetTask;
    }
}
