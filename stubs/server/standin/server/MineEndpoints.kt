// Stand-in server: the mine and message tabs' paths: message lists (my/msgList, read marks), editor picks
// (my/editorRecommend), collections (my/collectList), invite codes (user/inviteCode), follows and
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
  "inviteCodes": {"MC10002": "10002", "MC10001": "10001"},
  "invited": [],
  "follows": {"10001": ["10002"], "10002": []},
  "avatars": [{"headId": "1", "url": "http://img.example/head/1.png"}, {"headId": "2", "url": "http://img.example/head/2.png"}]
}
"""

    @JvmStatic
    fun register(server: StandInServer) {
        server.store.seed.add("mine", JsonParser.parseString(SEED))
        server.on("/my/msgList") { call ->
            val uid = call.require("uid")
            val type = call.require("type")
            // reading a category marks it read in my/msgPage
            call.store.list("msgCenter").map { it.asJsonObject }.filter { it.get("type").asString == type }
                .forEach { it.addProperty("num", "0") }
            page(mine(call).getAsJsonObject("msgList").getAsJsonObject(uid)?.getAsJsonArray(type), call)
        }
        server.on("/my/editorRecommend") { call -> page(mine(call).getAsJsonArray("editorRecommend"), call) }
        server.on("/my/collectList") { call ->
            page(mine(call).getAsJsonObject("collectList").getAsJsonArray(call.require("uid")), call)
        }
        server.on("/user/inviteCode") { call ->
            val uid = call.require("uid")
            val owner = mine(call).getAsJsonObject("inviteCodes").get(call.require("code").uppercase())
                ?: throw Failure(Failure.BAD_REQUEST, "邀请码不存在")
            val invited = mine(call).getAsJsonArray("invited")
            if (owner.asString == uid) throw Failure(Failure.BAD_REQUEST, "不能填写自己的邀请码")
            if (invited.any { it.asString == uid }) throw Failure(Failure.BAD_REQUEST, "已填写过邀请码")
            invited.add(uid)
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
            page(rows, call)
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

    private fun following(follows: JsonObject, uid: String, target: String) =
        follows.getAsJsonArray(uid)?.any { it.asString == target } ?: false

    /** the page'th PAGE_SIZE items of a list (page from 1) */
    private fun page(all: JsonArray?, call: Call): JsonArray {
        val page = JsonArray()
        if (all == null) return page
        val from = (call.param("page", "1").toInt() - 1) * PAGE_SIZE
        for (i in maxOf(from, 0) until minOf(all.size(), from + PAGE_SIZE)) page.add(all[i])
        return page
    }
}
