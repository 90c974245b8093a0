/*
 * Immutable data class pairing integer joinDays and gold with a desc string.
 */
package com.app.micaihu.view.bean

data class ArmySign(
    val joinDays:Int,
    val gold:Int,
    val desc:String
)
