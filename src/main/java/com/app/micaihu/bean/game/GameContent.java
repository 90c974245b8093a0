package com.app.micaihu.bean.game;

/**
 * A game in a category list.
 */
public class GameContent extends GameCenterEntity {
}
