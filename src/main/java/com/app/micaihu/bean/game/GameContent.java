package com.app.micaihu.bean.game;

import java.io.Serializable;

/**
 * 游戏
 */
public class GameContent implements Serializable {
}
