/*
 * Pairs an icon string with a mutable select flag that can be toggled in place.
 */
package com.app.micaihu.view.bean

data class ArmyIcon(
   val icon: String,
   var select: Boolean
)
