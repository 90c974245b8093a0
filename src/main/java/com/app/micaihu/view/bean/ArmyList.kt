/*
 * Immutable data classes pairing a list of ArmyGroup entries with one nullable MyArmyGroup entry.
 */
package com.app.micaihu.view.bean

/**
 * myArmyGroup may be null; armyGroupList cannot be null but may be empty.
 */
data class ArmyList(
    val armyGroupList: List<ArmyGroup>,
    val myArmyGroup: MyArmyGroup?
) {
    data class ArmyGroup(
        val addtime: String,
        val description: String,
        val gid: String,
        val gold: String,
        val icon: String,
        val level: String,
        val member: String,
        val memberLimit: String,
        val title: String,
        val tag: List<String>,
        val warZone: String
    )

    /**
     * Same fields as ArmyGroup except status replaces tag; counts like member and memberLimit are
     * strings, so parse them before comparing.
     */
    data class MyArmyGroup(
        val addtime: String,
        val description: String,
        val gid: String,
        val gold: String,
        val icon: String,
        val level: String,
        val member: String,
        val memberLimit: String,
        val status: String,
        val title: String,
        val warZone: String
    )
}
