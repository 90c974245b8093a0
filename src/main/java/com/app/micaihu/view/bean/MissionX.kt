/*
 * Describes one task with progress counts and gold reward as Int values, unlike SignIn.
 */
package com.app.micaihu.view.bean

data class MissionX(
    val taskAllProgress: Int,
    val taskBtn: String,
    val taskCurrentProgress: Int,
    val taskDesc: String,
    val taskGold: Int,
    val taskIcon: String,
    val taskName: String,
    val type: Int
)
