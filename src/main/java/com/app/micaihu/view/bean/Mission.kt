/*
 * Bundles a mission list and a sign-in list; either may be null.
 */
package com.app.micaihu.view.bean

data class Mission(
    val missionList: List<MissionX>?,
    val signIn: List<SignIn>?
)
