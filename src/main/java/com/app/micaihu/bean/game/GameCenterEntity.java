package com.app.micaihu.bean.game;

import java.io.Serializable;

/**
 * 游戏中心条目
 */
public class GameCenterEntity implements Serializable {
}
