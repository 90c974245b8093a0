// Stand-in server: the profile paths: one field edited (user/editUserInfo, type "1" nickname, "2"
// signature; user/quickLogin then answers with it) and a WeChat/QQ/Weibo account bound to the
// signed-in user (user/boundThirdUser, boundStatus keyed by fromType 1/2/4); a user's homepage: its
// header and tabs (my/userHome, follow status from MineEndpoints' follows) and the tabs' pages of
// articles, comments and topic posts (my/authorArcList, my/personalHome, my/topicDynamic).
package standin.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser

object UserEndpoints {
    private const val HOMES = """
{
  "10002": {
    "news": [{"articleId": "301", "articleType": "1", "articleTitle": "二号的装备评测", "authorName": "军迷二号"}],
    "comments": [{"id": "31", "uid": "10002", "nickName": "军迷二号", "content": "写得透彻", "articleType": "1"}],
    "topics": [{"id": "32", "uid": "10002", "nickName": "军迷二号", "content": "话题里说两句", "articleType": "1"}]
  }
}
"""
    private val NAVS = listOf("1" to "文章", "2" to "评论", "3" to "话题")

    @JvmStatic
    fun register(server: StandInServer) {
        server.store.seed.add("homes", JsonParser.parseString(HOMES))
        server.on("/my/userHome") { call ->
            val target = call.require("toUid")
            val account = account(call, target)
            val follows = call.store.`object`("mine").getAsJsonObject("follows")
            val followed = follows.getAsJsonArray(call.param("uid", "0"))?.any { it.asString == target } ?: false
            JsonObject().apply {
                listOf("uid", "nickName", "headPic", "signature").forEach { add(it, account.get(it)) }
                addProperty("status", if (followed) "1" else "0")
                add("navList", JsonArray().apply {
                    NAVS.forEach { (type, name) ->
                        add(JsonObject().apply {
                            addProperty("type", type)
                            addProperty("name", name)
                        })
                    }
                })
            }
        }
        server.on("/my/authorArcList") { call -> mapOf("newsList" to homePage(call, call.require("uid"), "news")) }
        server.on("/my/personalHome") { call -> mapOf("cmtList" to homePage(call, call.require("toUid"), "comments")) }
        server.on("/my/topicDynamic") { call -> mapOf("cmtList" to homePage(call, call.require("uid"), "topics")) }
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
            CoreEndpoints.userInfo(call, account)
        }
    }

    private fun account(call: Call, uid: String): JsonObject =
        call.store.find("accounts", "uid", uid) ?: throw Failure(Failure.BAD_REQUEST, "账号不存在")

    /** the page'th 10 items of a user's homepage list (page from 1) */
    private fun homePage(call: Call, uid: String, list: String) =
        call.page(call.store.seed.getAsJsonObject("homes").getAsJsonObject(uid)?.getAsJsonArray(list), 10)
}
