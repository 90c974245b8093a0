package com.app.micaihu.bean.infor;

import java.io.Serializable;

/**
 * 关注/粉丝列表项
 */
public class AttentionAndFansBean implements Serializable {
}
