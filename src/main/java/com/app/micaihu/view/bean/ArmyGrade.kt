/*
 * Immutable value pairing a grade's level and name with an integer permission.
 */
package com.app.micaihu.view.bean

data class ArmyGrade(
    val level: String,
    val permission: Int,
    val name: String
)
