/*
 * Holds activity, army and user honour lists, each with its own count string, plus user info that
 * may be null.
 */
package com.app.micaihu.view.bean

data class ArmyHonour(
    val activityHonour: List<Honour>,
    val activityNum: String,
    val armyHonour: List<Honour>,
    val armyHonourNum: String,
    val userHonour: List<Honour>,
    val userHonourNum: String,
    val userInfo: UserInfo?
)
