/*
 * Declares the app's Retrofit endpoints. Each method POSTs to a fixed server path and returns an
 * RxJava Observable of a BaseBean that wraps that endpoint's payload type. Every method except
 * uploadFile is form-encoded from an ArrayMap of parameters, while uploadFile sends a RequestBody
 * the caller has already built. The returned Observable can be passed to BasePresenter.subscribe,
 * which adds threading, optional lifecycle binding and the success or failure callbacks.
 */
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

import io.reactivex.rxjava3.core.Observable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Every path begins with a slash, so Retrofit resolves it from the host root of the base URL and
 * drops any path the base URL carries. For example, a base URL ending in /api/ plus /user/login
 * resolves to /user/login, not /api/user/login.
 */
interface ApiService {
    @FormUrlEncoded
    @POST("/user/captchaLogin")
    fun captchaLogin(@FieldMap map: ArrayMap<String, Any>?): Observable<BaseBean<UserInfor>>


    /**
     * Returns the same UserInfor payload as captchaLogin, so one success path can read the result
     * of either login.
     */
    @FormUrlEncoded
    @POST("/user/weiLogin")
    fun weiLogin(@FieldMap map: ArrayMap<String, Any>?): Observable<BaseBean<UserInfor>>


    /**
     * This method is named flashLogin, but its path is the lowercase /user/flashlogin, and only
     * the path string is sent.
     */
    @FormUrlEncoded
    @POST("/user/flashlogin")
    fun flashLogin(@FieldMap map: ArrayMap<String, Any>?): Observable<BaseBean<UserInfor>>


    /**
     * The payload is typed Any, so code and msg are the only fields a caller can use without
     * casting.
     */
    @FormUrlEncoded
    @POST("/user/changePassword")
    fun changePassword(@FieldMap map: ArrayMap<String, Any>?): Observable<BaseBean<Any>>


    @FormUrlEncoded
    @POST("/user/checkMobile")
    fun checkMobile(@FieldMap map: ArrayMap<String, Any>?): Observable<BaseBean<Any>>

    @FormUrlEncoded
    @POST("/user/sendCode")
    fun sendCode(@FieldMap map: ArrayMap<String, Any>?): Observable<BaseBean<Any>>

    /**
     * The method name differs from its path: it reads UserInfor from /user/quickLogin.
     */
    @FormUrlEncoded
    @POST("/user/quickLogin")
    fun getUserInfo(@FieldMap map: ArrayMap<String, Any>?): Observable<BaseBean<UserInfor>>

    /**
     * boundMobile also returns AccountConflict, so both binding flows can share handling of that
     * payload.
     */
    @FormUrlEncoded
    @POST("/user/flashBoundMobile")
    fun flashBoundMobile(@FieldMap map: ArrayMap<String, Any>?): Observable<BaseBean<AccountConflict>>

    @FormUrlEncoded
    @POST("/user/login")
    fun login(@FieldMap map: ArrayMap<String, Any>?): Observable<BaseBean<UserInfor>>


    @FormUrlEncoded
    @POST("/user/boundMobile")
    fun boundMobile(@FieldMap map: ArrayMap<String, Any>?): Observable<BaseBean<AccountConflict>>

    @FormUrlEncoded
    @POST("/sys/arms")
    fun getArms(@FieldMap map: ArrayMap<String, Any>?): Observable<BaseBean<Arms>>

    /**
     * The payload is a mutable list of TopNewsGroup, not a single object.
     */
    @FormUrlEncoded
    @POST("/news/topNewsDate")
    fun getTopNewsDate(@FieldMap map: ArrayMap<String, Any>?): Observable<BaseBean<MutableList<TopNewsGroup>>>


    /**
     * appointArmy, joinArmy, auditArmyMember, deleteArmyMember, inviteArmyMember, createArmy and
     * editArmyNotice all return BaseBean<Any>, so isSuccess and msg carry their outcome.
     */
    @FormUrlEncoded
    @POST("/army/appoint")
    fun appointArmy(@FieldMap map: ArrayMap<String, Any>?): Observable<BaseBean<Any>>

    @FormUrlEncoded
    @POST("/army/signIn")
    fun armySignIn(@FieldMap map: ArrayMap<String, Any>?): Observable<BaseBean<ArmySign>>

    @FormUrlEncoded
    @POST("/user/boundThirdUser")
    fun boundThirdUser(@FieldMap map: ArrayMap<String, Any>?): Observable<BaseBean<UserInfor>>

    @FormUrlEncoded
    @POST("/user/setMainUser")
    fun setMainUser(@FieldMap map: ArrayMap<String, Any>?): Observable<BaseBean<UserInfor>>


    /**
     * Like getArmyMessages and getMyAttention, this endpoint wraps a MutableList as its payload.
     */
    @FormUrlEncoded
    @POST("/army/gradeSet")
    fun getArmyGradeSet(@FieldMap map: ArrayMap<String, Any>?): Observable<BaseBean<MutableList<ArmyGrade>>>

    /**
     * getArmyGroupMemberList also returns ArmyMember, but it reads from a different path.
     */
    @FormUrlEncoded
    @POST("/army/appointList")
    fun getAppointList(@FieldMap map: ArrayMap<String, Any>?): Observable<BaseBean<ArmyMember>>

    @FormUrlEncoded
    @POST("/army/upgrade")
    fun upgradeArmy(@FieldMap map: ArrayMap<String, Any>?): Observable<BaseBean<ArmyUpgrade>>

    @FormUrlEncoded
    @POST("/army/appointIndex")
    fun getAppointIndex(@FieldMap map: ArrayMap<String, Any>?): Observable<BaseBean<ArmyCurrentMember>>

    @FormUrlEncoded
    @POST("/army/msgList")
    fun getArmyMessages(@FieldMap map: ArrayMap<String, Any>?): Observable<BaseBean<MutableList<ArmyMessage>>>

    /**
     * The payload is a single ArmyHonour object.
     */
    @FormUrlEncoded
    @POST("/army/honour")
    fun getArmyHonour(@FieldMap map: ArrayMap<String, Any>?): Observable<BaseBean<ArmyHonour>>

    @FormUrlEncoded
    @POST("/army/join")
    fun joinArmy(@FieldMap map: ArrayMap<String, Any>?): Observable<BaseBean<Any>>


    @FormUrlEncoded
    @POST("/army/auditing")
    fun auditArmyMember(@FieldMap map: ArrayMap<String, Any>?): Observable<BaseBean<Any>>


    @FormUrlEncoded
    @POST("/army/deleteMember")
    fun deleteArmyMember(@FieldMap map: ArrayMap<String, Any>?): Observable<BaseBean<Any>>

    @FormUrlEncoded
    @POST("/army/invite")
    fun inviteArmyMember(@FieldMap map: ArrayMap<String, Any>?): Observable<BaseBean<Any>>


    @FormUrlEncoded
    @POST("/army/createArmy")
    fun createArmy(@FieldMap map: ArrayMap<String, Any>?): Observable<BaseBean<Any>>

    /**
     * The payload is a ShareBean, the same type used for other shared content.
     */
    @FormUrlEncoded
    @POST("/army/share")
    fun getArmyShare(@FieldMap map: ArrayMap<String, Any>?): Observable<BaseBean<ShareBean>>


    @FormUrlEncoded
    @POST("/army/editNotice")
    fun editArmyNotice(@FieldMap map: ArrayMap<String, Any>?): Observable<BaseBean<Any>>

    @FormUrlEncoded
    @POST("/army/createArmyIndex")
    fun getCreateArmyIndex(@FieldMap map: ArrayMap<String, Any>?): Observable<BaseBean<ArmyCreateInfo>>


    /**
     * getArmyList returns an ArmyList wrapper, and getArmyDetail returns a single ArmyDetail.
     */
    @FormUrlEncoded
    @POST("/army/list")
    fun getArmyList(@FieldMap map: ArrayMap<String, Any>?): Observable<BaseBean<ArmyList>>

    @FormUrlEncoded
    @POST("/army/detail")
    fun getArmyDetail(@FieldMap map: ArrayMap<String, Any>?): Observable<BaseBean<ArmyDetail>>


    @FormUrlEncoded
    @POST("/army/armyGroupMemberList")
    fun getArmyGroupMemberList(@FieldMap map: ArrayMap<String, Any>?): Observable<BaseBean<ArmyMember>>

    /**
     * getSignGold shares this SignGold payload type, although it posts to /taskcenter/signGold.
     */
    @FormUrlEncoded
    @POST("/taskcenter/videoGold")
    fun getVideoGold(@FieldMap map: ArrayMap<String, Any>?): Observable<BaseBean<SignGold>>

    /** 看完激励视频后领取签到的额外金币 */
    @FormUrlEncoded
    @POST("/taskcenter/signGold")
    fun getSignGold(@FieldMap map: ArrayMap<String, Any>?): Observable<BaseBean<SignGold>>


    /**
     * getVideoColumn, getKnowledgeVideos and getExclusives all return VideoList from three
     * different paths.
     */
    @FormUrlEncoded
    @POST("/video/videoColumn")
    fun getVideoColumn(@FieldMap map: ArrayMap<String, Any>?): Observable<BaseBean<VideoList>>

    @FormUrlEncoded
    @POST("/video/knowledge")
    fun getKnowledgeVideos(@FieldMap map: ArrayMap<String, Any>?): Observable<BaseBean<VideoList>>

    /**
     * Returns the follow status as an AttentionStautsBean.
     */
    @FormUrlEncoded
    @POST("/my/follow")
    fun followUser(@FieldMap map: ArrayMap<String, Any>?): Observable<BaseBean<AttentionStautsBean>>

    /**
     * getCommentList also returns QuestionList, but it reads from /topic/cmtList.
     */
    @FormUrlEncoded
    @POST("/topic/armyAttention")
    fun getArmyAttention(@FieldMap map: ArrayMap<String, Any>?): Observable<BaseBean<QuestionList>>

    @FormUrlEncoded
    @POST("/my/myAttention")
    fun getMyAttention(@FieldMap map: ArrayMap<String, Any>?): Observable<BaseBean<MutableList<AttentionAndFansBean>>>

    @FormUrlEncoded
    @POST("/topic/cmtList")
    fun getCommentList(@FieldMap map: ArrayMap<String, Any>?): Observable<BaseBean<QuestionList>>

    @FormUrlEncoded
    @POST("/news/exclusives")
    fun getExclusives(@FieldMap map: ArrayMap<String, Any>?): Observable<BaseBean<VideoList>>

    /**
     * getGameList posts to this same path but declares a non-null List<GameContent>. Here both the
     * list and its items may be null, so callers must null-check.
     */
    @FormUrlEncoded
    @POST("/game/classList")
    fun getGameClassList(@FieldMap map: ArrayMap<String, Any>?): Observable<BaseBean<MutableList<GameContent?>?>>

    /**
     * getGameCenter posts to this same /game/like path. This variant allows the payload list
     * itself to be null.
     */
    @FormUrlEncoded
    @POST("/game/like")
    fun getGameLike(@FieldMap map: ArrayMap<String, Any>?): Observable<BaseBean<MutableList<GameCenterEntity>?>>

    /** 我的游戏页的"猜你喜欢" */
    @FormUrlEncoded
    @POST("/game/like")
    fun getGameCenter(@FieldMap map: ArrayMap<String, Any>?): Observable<BaseBean<List<GameCenterEntity>>>

    /** 分类游戏列表, 参数 page, type */
    @FormUrlEncoded
    @POST("/game/classList")
    fun getGameList(@FieldMap map: ArrayMap<String, Any>?): Observable<BaseBean<List<GameContent>>>

    @POST("/user/upFile")
    fun uploadFile(@Body params: RequestBody?): Observable<BaseBean<UploadFileResult>>
}
