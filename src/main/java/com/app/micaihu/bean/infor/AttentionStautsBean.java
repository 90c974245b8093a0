package com.app.micaihu.bean.infor;

import java.io.Serializable;

/**
 * 关注状态
 */
public class AttentionStautsBean implements Serializable {
}
