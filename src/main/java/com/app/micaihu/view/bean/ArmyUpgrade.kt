/*
 * Immutable data class holding a level label string and its desc text.
 */
package com.app.micaihu.view.bean

data class ArmyUpgrade(
    val levelStr:String,
    val desc:String
)
