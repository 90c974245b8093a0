/*
 * Immutable value holding a user's avatar, nickname and honour count.
 */
package com.app.micaihu.view.bean

data class UserInfo(
    val avatar: String,
    val honourCount: Int,
    val nickname: String
)
