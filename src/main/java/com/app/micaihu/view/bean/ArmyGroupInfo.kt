/*
 * Describes one group, keeping its counts (gold, level, member and member limit) as strings and
 * its status as an Int.
 */
package com.app.micaihu.view.bean

import com.app.micaihu.view.bean.ArmyDetail.Honour

/**
 * Only rankListUrl is var, so it alone can be reassigned after construction; notice is the only
 * nullable field.
 */
data class ArmyGroupInfo(
    val addtime: String,
    val description: String,
    val gold: String,
    val honour: List<Honour>,
    val icon: String,
    val id: String,
    val level: String,
    val member: String,
    val member_limit: String,
    val originator: String,
    val status: Int,
    val title: String,
    val notice: String?,
    var rankListUrl: String,
    val war_zone: String
)
