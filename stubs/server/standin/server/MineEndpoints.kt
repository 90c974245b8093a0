// Stand-in server: the mine and message tabs' paths: the message categories with each account's
// unread counts (my/msgPage), message lists (my/msgList, read marks per account), editor picks
// (my/editorRecommend), collections (my/collectList), invite codes (user/inviteCode: "MC" and the
// inviting account's uid, once per account; invitedBy holds who invited whom), follows and
// fans (my/myAttention, my/follow) and the app avatars (user/defaultHeadList, user/changeHead).
// Their state lives in the store's seed under "mine", added from SEED at start.
package standin.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser

object MineEndpoints {
    const val PAGE_SIZE = 10

    private const val SEED = """
{
  "msgList": {
    "10001": {
      "1": [{"id": "1", "uid": "10002", "nickName": "军迷二号", "content": "说得好", "type": "1", "articleType": "1"},
            {"id": "2", "uid": "10002", "nickName": "军迷二号", "content": "同意楼上", "type": "1", "articleType": "1"}],
      "3": [{"id": "3", "uid": "0", "nickName": "系统", "content": "欢迎来到军迷社区", "type": "3", "articleType": "1"}]
    }
  },
  "editorRecommend": [
    {"articleId": "101", "articleType": "1", "articleTitle": "本周装备盘点", "articleDesc": "编辑精选", "articleThumb": "", "time": "2024-05-01"}
  ],
  "collectList": {"10001": [{"articleId": "201", "articleType": "1", "articleTitle": "收藏的文章"}]},
  "invitedBy": {"10002": "10001"},
  "follows": {"10001": ["10002"], "10002": []},
  "avatars": [{"headId": "1", "url": "http://img.example/head/1.png"}, {"headId": "2", "url": "http://img.example/head/2.png"}]
}
"""

    @JvmStatic
    fun register(server: StandInServer) {
        server.store.seed.add("mine", JsonParser.parseString(SEED))
        server.on("/my/msgPage") { call ->
            val uid = call.require("uid")
            JsonArray().apply {
                call.store.list("msgCenter").forEach { category ->
                    add(category.deepCopy().asJsonObject.apply {
                        val unread = messages(call, uid, get("type").asString)?.count { !it.asJsonObject.has("read") } ?: 0
                        addProperty("num", unread.toString())
                    })
                }
            }
        }
        server.on("/my/msgList") { call ->
            val list = messages(call, call.require("uid"), call.require("type"))
            // reading a category marks the account's messages of it read
            list?.forEach { it.asJsonObject.addProperty("read", true) }
            call.page(list, PAGE_SIZE)
        }
        server.on("/my/editorRecommend") { call -> call.page(mine(call).getAsJsonArray("editorRecommend"), PAGE_SIZE) }
        server.on("/my/collectList") { call ->
            call.page(mine(call).getAsJsonObject("collectList").getAsJsonArray(call.require("uid")), PAGE_SIZE)
        }
        server.on("/user/inviteCode") { call ->
            val uid = call.require("uid")
            val code = call.require("code").uppercase()
            val owner = call.store.find("accounts", "uid", code.removePrefix("MC"))?.takeIf { code.startsWith("MC") }
                ?: throw Failure(Failure.BAD_REQUEST, "邀请码不存在")
            val invitedBy = mine(call).getAsJsonObject("invitedBy")
            if (owner.get("uid").asString == uid) throw Failure(Failure.BAD_REQUEST, "不能填写自己的邀请码")
            if (invitedBy.has(uid)) throw Failure(Failure.BAD_REQUEST, "已填写过邀请码")
            invitedBy.addProperty(uid, owner.get("uid").asString)
            JsonObject().apply { addProperty("isInvited", true) }
        }
        server.on("/my/myAttention") { call ->
            val viewer = call.param("uid", "0")
            val target = call.require("toUid")
            val follows = mine(call).getAsJsonObject("follows")
            val uids = if (call.require("type") == "1") {
                follows.getAsJsonArray(target)?.map { it.asString } ?: emptyList()
            } else {
                follows.entrySet().filter { e -> e.value.asJsonArray.any { it.asString == target } }.map { it.key }
            }
            val rows = JsonArray()
            uids.forEach { uid ->
                rows.add(JsonObject().apply {
                    addProperty("uid", uid)
                    addProperty("nickName", call.store.find("accounts", "uid", uid)?.get("nickName")?.asString ?: uid)
                    addProperty("headPic", "")
                    addProperty("status", if (following(follows, viewer, uid)) "1" else "0")
                })
            }
            call.page(rows, PAGE_SIZE)
        }
        server.on("/my/follow") { call ->
            val uid = call.require("uid")
            val target = call.require("toUid")
            val follows = mine(call).getAsJsonObject("follows")
            val list = follows.getAsJsonArray(uid) ?: JsonArray().also { follows.add(uid, it) }
            list.remove(JsonParser.parseString("\"$target\""))
            if (call.require("type") == "1") list.add(target)
            JsonObject().apply { addProperty("status", if (following(follows, uid, target)) "1" else "0") }
        }
        server.on("/user/defaultHeadList") { call -> mine(call).getAsJsonArray("avatars") }
        server.on("/user/changeHead") { call ->
            val account = call.store.find("accounts", "uid", call.require("uid"))
                ?: throw Failure(Failure.BAD_REQUEST, "账号不存在")
            val headId = call.require("headId")
            val avatar = mine(call).getAsJsonArray("avatars").map { it.asJsonObject }
                .firstOrNull { it.get("headId").asString == headId } ?: throw Failure(Failure.BAD_REQUEST, "头像不存在")
            account.addProperty("headPic", avatar.get("url").asString)
            avatar
        }
    }

    private fun mine(call: Call): JsonObject = call.store.`object`("mine")

    private fun messages(call: Call, uid: String, type: String): JsonArray? =
        mine(call).getAsJsonObject("msgList").getAsJsonObject(uid)?.getAsJsonArray(type)

    private fun following(follows: JsonObject, uid: String, target: String) =
        follows.getAsJsonArray(uid)?.any { it.asString == target } ?: false
}
