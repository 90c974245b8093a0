/*
 * Immutable value holders for an army group's detail: the group info, its members, the user's
 * status code, an upgrade flag and a level description split into condition, current and next
 * tiers.
 */
package com.app.micaihu.view.bean

/**
 * The group info, member list and level description may be null, so readers must check them; the
 * status and upgrade flag are always present.
 */
data class ArmyDetail(
    val armyGroupInfo: ArmyGroupInfo?,
    val memberList: List<Member>?,
    val userArmyGroupStatus: Int,
    val armyGroupUpgradeStatus: Boolean,
    val levelDesc: LevelDesc?
) {
    data class Member(
        val avatar: String,
        val uid: String
    )

    data class Honour(
        val icon: String,
        val name: String
    )

    /**
     * Condition, current and next tier may each be null independently.
     */
    data class LevelDesc(
        val condition: Condition?,
        val current: Current?,
        val lelveH5: String,
        val next: Next?
    ) {
        data class Condition(
            val auth: String,
            val consumeGold: String,
            val goldStatus: Boolean,
            val memberLimit: String,
            val memberStatus: Boolean
        )

        data class Current(
            val auth: String,
            val memberLimit: String,
            val memberStatus: Boolean,
            val name: String,
            val signInGold: String,
            val goldStatus: Boolean,
        )

        data class Next(
            val auth: String,
            val memberLimit: String,
            val name: String,
            val signInGold: String
        )
    }
}
