/*
 * Models one tribe chat message as a data class with nested tribe info and medals; status is the
 * only field that can change after construction.
 */
package com.app.micaihu.view.bean

/**
 * armyInfo is nullable, so check it before reading the tribe's title, icon or medals.
 */
data class ArmyMessage(
    val armyInfo: ArmyInfo?,    // 部落信息
    val datetime: String,
    val from_uid: String,        // 发送者uid
    val gid: Int,
    val msg: String,
    val rankIcon: String,        // 军衔图标url
    val rankName: String,        // 军衔名称
    val avatar: String,          //发送者头像
    val nickname: String,        //发送者昵称
    var status: Int,           //消息状态
    val to_uid: String,
    val ts: Int,
    val type: Int               //消息类型
)  {
    /**
     * Counts such as gold, member and member_limit are Strings, so they must be parsed before any
     * comparison.
     */
    data class ArmyInfo(
        val addtime: String,
        val description: String,
        val gold: String,        // 部落金币
        val honour: List<Honour>, // 部落勋章列表
        val icon: String,          // 部落头像
        val id: String,
        val level: String,
        val member: String,        // 成员数
        val member_limit: String,  // 成员上限
        val originator: String,
        val status: String,
        val title: String,         // 部落名称
        val war_zone: String
    )

    data class Honour(
        val icon: String,   // 勋章图标
        val name: String    // 勋章名称
    )


}
