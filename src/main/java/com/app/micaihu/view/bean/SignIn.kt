/*
 * Sign-in task entry whose progress and gold fields are Strings, unlike MissionX, so arithmetic
 * needs parsing first.
 */
package com.app.micaihu.view.bean

data class SignIn(
    val isFinish: Boolean,
    val taskAllProgress: String,
    val taskBtn: String,
    val taskCurrentProgress: String,
    val taskDesc: String,
    val taskGold: String,
    val taskIcon: String,
    val taskName: String,
    val type: Int
)
