/*
 * Holds a parsed comment-list result: top-level comments, each with nested replies, a fetch time,
 * and optional group and mission data. Each top-level comment also serves its ids, praise count
 * and follow status through ILaud and IAttUser, and only its status can change afterwards.
 */
package com.app.micaihu.view.bean

import com.app.micaihu.bean.speak.IAttUser
import com.app.micaihu.bean.speak.ILaud

/**
 * armyGroupInfo and mission are nullable here, but inside Cmt and CmtX armyGroupInfo is a non-null
 * String.
 */
data class QuestionList(
    val cmtList: List<Cmt>,
    val lastGetTime: String,
    val topicInfo: List<Any>,
    val armyGroupInfo:ArmyGroupInfo?,
    val armyGroupUpgradeStatus:Boolean,
    val mission: Mission?,
) {
    /**
     * status is the only var, so setIAttType is the sole mutation path for a comment.
     */
    data class Cmt(
        val cmtList: List<CmtX>,
        val content: String,
        val ctype: String,
        val headPic: String,
        val id: String,
        val imgList: ArrayList<String>,
        val isFans: String,
        val nickName: String,
        val praiseNum: String,
        val publishTime: String,
        val rankIcon: String,
        val rankName: String,
        val replyNum: String,
        var status: String,
        val title: String,
        val topicId: String,
        val type: String,
        val armyTitle:String,
        val honourPic:String,
        val armyGroupInfo:String,
        val uid: String,
    ) :ILaud,IAttUser{
        /**
         * Replies do not implement ILaud or IAttUser, so interface-based handling applies only to
         * the top-level Cmt.
         */
        data class CmtX(
            val childList: List<Any>,
            val childNum: String,
            val content: String,
            val headPic: String,
            val id: String,
            val isFans: String,
            val nickName: String,
            val pNickName: String,
            val pUid: String,
            val parentCmtId: String,
            val praiseNum: String,
            val publishTime: String,
            val rankIcon: String,
            val rankName: String,
            val replyNum: String,
            val timestamp: String,
            val topicId: String,
            val type: String,
            val honourPic:String,
            val armyGroupInfo:String,
            val uid: String,
        )


        override fun getIAttType(): String =status

        /**
         * A null argument becomes the text "null" through toString, so status stays non-null.
         */
        override fun setIAttType(statu: String?) {
            status=statu.toString()
        }

        /**
         * Interface reads map straight onto fields: uid, id, topicId and praiseNum.
         */
        override fun getIToUid(): String =uid

        override fun getICommentId(): String =id

        override fun getNewsId(): String =topicId

        override fun getILaudNum(): String = praiseNum

        override fun setIToUid(toUid: String?) {
        }

        override fun setILaudNum(iLaudNum: String?) {
        }

        /**
         * These four getters return fixed literals whatever the comment's own type or ctype fields
         * hold.
         */
        override fun getILaudType(): String ="1"

        override fun getIType(): String ="0"

        override fun getIParentCmtId(): String ="0"

        override fun getILaudOperateType(): String ="0"

    }
}
