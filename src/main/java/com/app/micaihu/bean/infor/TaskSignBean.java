package com.app.micaihu.bean.infor;

/**
 * Result of the daily sign-in: whether a task was credited and the reward text.
 */
public class TaskSignBean {

    private boolean isGetTask;
    private String reward;

    public boolean getIsGetTask() {
        return isGetTask;
    }

    public String getReward() {
        return reward;
    }
}
