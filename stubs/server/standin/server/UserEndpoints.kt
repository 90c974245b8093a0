// Stand-in server: the profile paths: one field edited (user/editUserInfo, type "1" nickname, "2"
// signature; user/quickLogin then answers with it) and a WeChat/QQ/Weibo account bound to the
// signed-in user (user/boundThirdUser, boundStatus keyed by fromType 1/2/4).
package standin.server

import com.google.gson.JsonObject

object UserEndpoints {
    @JvmStatic
    fun register(server: StandInServer) {
        server.on("/user/editUserInfo") { call ->
            val account = account(call, call.require("uid"))
            val field = when (call.require("type")) {
                "1" -> "nickName"
                "2" -> "signature"
                else -> throw Failure(Failure.BAD_REQUEST, "参数错误")
            }
            val content = call.param("content", "")
            if (field == "nickName" && content.isBlank()) {
                throw Failure(Failure.BAD_REQUEST, "昵称不能为空")
            }
            synchronized(call.store) { account.addProperty(field, content) }
            null
        }
        server.on("/user/boundThirdUser") { call ->
            val account = account(call, call.require("masterUid"))
            call.require("openid")
            val platform = when (call.require("fromType")) {
                "1" -> "wechat"
                "2" -> "qq"
                "4" -> "weibo"
                else -> throw Failure(Failure.BAD_REQUEST, "参数错误")
            }
            synchronized(call.store) {
                val bound = account.getAsJsonObject("boundStatus") ?: JsonObject().also { account.add("boundStatus", it) }
                bound.addProperty(platform, call.param("nickname", ""))
            }
            CoreEndpoints.userInfo(call.store, account)
        }
    }

    private fun account(call: Call, uid: String): JsonObject =
        call.store.find("accounts", "uid", uid) ?: throw Failure(Failure.BAD_REQUEST, "账号不存在")
}
