/*
 * Immutable holder of three boolean status flags, a notice with its image, and three nullable
 * string lists.
 */
package com.app.micaihu.view.bean

data class ArmyCreateInfo(
    val mobileStatus: Boolean,
    val postStatus: Boolean,
    val signStatus: Boolean,
    val notice: String,
    val noticeImg: String,
    val tag: List<String>?,
    val armyIcon: List<String>?,
    val warZone: List<String>?
)
