package com.app.micaihu.api

import androidx.collection.ArrayMap

import com.app.http.bean.BaseBean
import com.app.micaihu.bean.game.GameCenterEntity
import com.app.micaihu.bean.game.GameContent
import com.app.micaihu.bean.infor.AttentionAndFansBean
import com.app.micaihu.bean.infor.AttentionStautsBean
import com.app.micaihu.bean.infor.UploadFileResult
import com.app.micaihu.bean.infor.UserInfor
import com.app.micaihu.bean.news.ShareBean
import com.app.micaihu.bean.news.VideoList
import com.app.micaihu.view.bean.AccountConflict
import com.app.micaihu.view.bean.Arms
import com.app.micaihu.view.bean.ArmyCreateInfo
import com.app.micaihu.view.bean.ArmyCurrentMember
import com.app.micaihu.view.bean.ArmyDetail
import com.app.micaihu.view.bean.ArmyGrade
import com.app.micaihu.view.bean.ArmyHonour
import com.app.micaihu.view.bean.ArmyList
import com.app.micaihu.view.bean.ArmyMember
import com.app.micaihu.view.bean.ArmyMessage
import com.app.micaihu.view.bean.ArmySign
import com.app.micaihu.view.bean.ArmyUpgrade
import com.app.micaihu.view.bean.QuestionList
import com.app.micaihu.view.bean.SignGold
import com.app.micaihu.view.bean.TopNewsGroup

import o.a.a.c.i0

import okhttp3.RequestBody

import s.b0.a_2
import s.b0.d_2
import s.b0.e_2
import s.b0.o_2

/**
 * Every call's result is wrapped in BaseBean, so check isSuccess() before reading data, which is
 * nullable and may be absent. Every method except uploadFile takes its fields as one nullable
 * string-keyed map, so a missing or misspelled key is not caught at compile time.
 */
interface ApiService {
    @e_2
    @o_2("/user/captchaLogin")
    fun captchaLogin(@d_2 map: ArrayMap<String, Any>?): i0<BaseBean<UserInfor>>


    @e_2
    @o_2("/user/weiLogin")
    fun weiLogin(@d_2 map: ArrayMap<String, Any>?): i0<BaseBean<UserInfor>>


    @e_2
    @o_2("/user/flashlogin")
    fun flashLogin(@d_2 map: ArrayMap<String, Any>?): i0<BaseBean<UserInfor>>


    @e_2
    @o_2("/user/changePassword")
    fun changePassword(@d_2 map: ArrayMap<String, Any>?): i0<BaseBean<Any>>


    @e_2
    @o_2("/user/checkMobile")
    fun checkMobile(@d_2 map: ArrayMap<String, Any>?): i0<BaseBean<Any>>

    @e_2
    @o_2("/user/sendCode")
    fun sendCode(@d_2 map: ArrayMap<String, Any>?): i0<BaseBean<Any>>

    @e_2
    @o_2("/user/quickLogin")
    fun getUserInfo(@d_2 map: ArrayMap<String, Any>?): i0<BaseBean<UserInfor>>

    /**
     * Binding returns AccountConflict rather than UserInfor.
     */
    @e_2
    @o_2("/user/flashBoundMobile")
    fun flashBoundMobile(@d_2 map: ArrayMap<String, Any>?): i0<BaseBean<AccountConflict>>

    @e_2
    @o_2("/user/login")
    fun login(@d_2 map: ArrayMap<String, Any>?): i0<BaseBean<UserInfor>>


    @e_2
    @o_2("/user/boundMobile")
    fun boundMobile(@d_2 map: ArrayMap<String, Any>?): i0<BaseBean<AccountConflict>>

    @e_2
    @o_2("/sys/arms")
    fun getArms(@d_2 map: ArrayMap<String, Any>?): i0<BaseBean<Arms>>

    @e_2
    @o_2("/news/topNewsDate")
    fun getTopNewsDate(@d_2 map: ArrayMap<String, Any>?): i0<BaseBean<MutableList<TopNewsGroup>>>


    @e_2
    @o_2("/army/appoint")
    fun appointArmy(@d_2 map: ArrayMap<String, Any>?): i0<BaseBean<Any>>

    @e_2
    @o_2("/army/signIn")
    fun armySignIn(@d_2 map: ArrayMap<String, Any>?): i0<BaseBean<ArmySign>>

    @e_2
    @o_2("/user/boundThirdUser")
    fun boundThirdUser(@d_2 map: ArrayMap<String, Any>?): i0<BaseBean<UserInfor>>

    @e_2
    @o_2("/user/setMainUser")
    fun setMainUser(@d_2 map: ArrayMap<String, Any>?): i0<BaseBean<UserInfor>>


    @e_2
    @o_2("/army/gradeSet")
    fun getArmyGradeSet(@d_2 map: ArrayMap<String, Any>?): i0<BaseBean<MutableList<ArmyGrade>>>

    @e_2
    @o_2("/army/appointList")
    fun getAppointList(@d_2 map: ArrayMap<String, Any>?): i0<BaseBean<ArmyMember>>

    @e_2
    @o_2("/army/upgrade")
    fun upgradeArmy(@d_2 map: ArrayMap<String, Any>?): i0<BaseBean<ArmyUpgrade>>

    @e_2
    @o_2("/army/appointIndex")
    fun getAppointIndex(@d_2 map: ArrayMap<String, Any>?): i0<BaseBean<ArmyCurrentMember>>

    @e_2
    @o_2("/army/msgList")
    fun getArmyMessages(@d_2 map: ArrayMap<String, Any>?): i0<BaseBean<MutableList<ArmyMessage>>>

    @e_2
    @o_2("/army/honour")
    fun getArmyHonour(@d_2 map: ArrayMap<String, Any>?): i0<BaseBean<ArmyHonour>>

    @e_2
    @o_2("/army/join")
    fun joinArmy(@d_2 map: ArrayMap<String, Any>?): i0<BaseBean<Any>>


    @e_2
    @o_2("/army/auditing")
    fun auditArmyMember(@d_2 map: ArrayMap<String, Any>?): i0<BaseBean<Any>>


    @e_2
    @o_2("/army/deleteMember")
    fun deleteArmyMember(@d_2 map: ArrayMap<String, Any>?): i0<BaseBean<Any>>

    @e_2
    @o_2("/army/invite")
    fun inviteArmyMember(@d_2 map: ArrayMap<String, Any>?): i0<BaseBean<Any>>


    @e_2
    @o_2("/army/createArmy")
    fun createArmy(@d_2 map: ArrayMap<String, Any>?): i0<BaseBean<Any>>

    @e_2
    @o_2("/army/share")
    fun getArmyShare(@d_2 map: ArrayMap<String, Any>?): i0<BaseBean<ShareBean>>


    @e_2
    @o_2("/army/editNotice")
    fun editArmyNotice(@d_2 map: ArrayMap<String, Any>?): i0<BaseBean<Any>>

    @e_2
    @o_2("/army/createArmyIndex")
    fun getCreateArmyIndex(@d_2 map: ArrayMap<String, Any>?): i0<BaseBean<ArmyCreateInfo>>


    @e_2
    @o_2("/army/list")
    fun getArmyList(@d_2 map: ArrayMap<String, Any>?): i0<BaseBean<ArmyList>>

    @e_2
    @o_2("/army/detail")
    fun getArmyDetail(@d_2 map: ArrayMap<String, Any>?): i0<BaseBean<ArmyDetail>>


    @e_2
    @o_2("/army/armyGroupMemberList")
    fun getArmyGroupMemberList(@d_2 map: ArrayMap<String, Any>?): i0<BaseBean<ArmyMember>>

    @e_2
    @o_2("/taskcenter/videoGold")
    fun getVideoGold(@d_2 map: ArrayMap<String, Any>?): i0<BaseBean<SignGold>>


    @e_2
    @o_2("/video/videoColumn")
    fun getVideoColumn(@d_2 map: ArrayMap<String, Any>?): i0<BaseBean<VideoList>>

    @e_2
    @o_2("/video/knowledge")
    fun getKnowledgeVideos(@d_2 map: ArrayMap<String, Any>?): i0<BaseBean<VideoList>>

    @e_2
    @o_2("/my/follow")
    fun followUser(@d_2 map: ArrayMap<String, Any>?): i0<BaseBean<AttentionStautsBean>>

    @e_2
    @o_2("/topic/armyAttention")
    fun getArmyAttention(@d_2 map: ArrayMap<String, Any>?): i0<BaseBean<QuestionList>>

    @e_2
    @o_2("/my/myAttention")
    fun getMyAttention(@d_2 map: ArrayMap<String, Any>?): i0<BaseBean<MutableList<AttentionAndFansBean>>>

    @e_2
    @o_2("/topic/cmtList")
    fun getCommentList(@d_2 map: ArrayMap<String, Any>?): i0<BaseBean<QuestionList>>

    @e_2
    @o_2("/news/exclusives")
    fun getExclusives(@d_2 map: ArrayMap<String, Any>?): i0<BaseBean<VideoList>>

    /**
     * Both the list and each element are nullable, so callers must handle a null list and null
     * entries.
     */
    @e_2
    @o_2("/game/classList")
    fun getGameClassList(@d_2 map: ArrayMap<String, Any>?): i0<BaseBean<MutableList<GameContent?>?>>

    /**
     * The list itself may be null even when isSuccess() is true.
     */
    @e_2
    @o_2("/game/like")
    fun getGameLike(@d_2 map: ArrayMap<String, Any>?): i0<BaseBean<MutableList<GameCenterEntity>?>>

    /** 我的游戏页的"猜你喜欢" */
    @e_2
    @o_2("/game/like")
    fun getGameCenter(@d_2 map: ArrayMap<String, Any>?): i0<BaseBean<List<GameCenterEntity>>>

    /** 分类游戏列表, 参数 page, type */
    @e_2
    @o_2("/game/classList")
    fun getGameList(@d_2 map: ArrayMap<String, Any>?): i0<BaseBean<List<GameContent>>>

    @o_2("/user/upFile")
    fun uploadFile(@a_2 params: RequestBody?): i0<BaseBean<UploadFileResult>>
}
