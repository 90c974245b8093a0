/*
 * Holds current level and count as strings, members typed as ArmyMember.Member, and an integer
 * total.
 */
package com.app.micaihu.view.bean

data class ArmyCurrentMember(val currentLevel: String,
                                  val currentNum: String,
                                  val memberList: List<ArmyMember.Member>,
                                  val totleNum:Int)
{
}
