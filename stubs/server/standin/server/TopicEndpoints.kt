// Stand-in server: the topic (帖子) paths: the post lists (topic/cmtList; type 1 recommended,
// 2 essence, 3 questions, 4 army posts), sending a post (topic/leaveWords), a post with its
// comments (topic/cmtDetail), liking a post (topic/praise, once per account) and following a topic
// (topic/attentionTopic). State in memory, one set of posts per server; a sent post heads the
// recommended list.
package standin.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject

object TopicEndpoints {
    const val PAGE_SIZE = 10

    @JvmStatic
    fun register(server: StandInServer) {
        val posts = ArrayList<JsonObject>()
        val essence = HashSet<String>()
        val comments = HashMap<String, JsonArray>()
        val attentions = HashSet<Pair<String, String>>()
        // post id -> the accounts that liked it
        val likes = HashMap<String, HashSet<String>>()
        var nextId = 5001
        var clock = 0L

        fun post(uid: String, nick: String, title: String, content: String, answer: String, gid: String, files: String) =
            JsonObject().apply {
                addProperty("id", (nextId++).toString())
                addProperty("uid", uid)
                addProperty("nickName", nick)
                addProperty("title", title)
                addProperty("content", content)
                addProperty("type", "0")
                addProperty("topicId", "0")
                addProperty("answer", answer)
                addProperty("gid", gid)
                addProperty("files", files)
                addProperty("time", ++clock)
                addProperty("publishTime", "刚刚")
                addProperty("praiseNum", "0")
                addProperty("replyNum", "0")
            }.also { posts.add(0, it) }

        post("10002", "军迷二号", "", "欢迎来到军团广场", "0", "", "").also {
            essence.add(it["id"].asString)
            comments[it["id"].asString] = JsonArray().apply {
                add(JsonObject().apply {
                    addProperty("id", "9001")
                    addProperty("uid", "10001")
                    addProperty("nickName", "军迷一号")
                    addProperty("content", "报到！")
                })
            }
            it.addProperty("replyNum", "1")
        }
        post("10001", "军迷一号", "", "今天的阅兵太震撼了", "0", "", "")
        // a question (answer 1) with its answers in cmtList
        post("10002", "军迷二号", "歼-20 为什么用鸭翼?", "想听懂行的说说", "1", "", "").also {
            it.add("cmtList", JsonArray().apply {
                add(JsonObject().apply {
                    addProperty("id", "9002")
                    addProperty("uid", "10001")
                    addProperty("nickName", "军迷一号")
                    addProperty("content", "鸭翼让大迎角时的升力更足")
                    addProperty("publishTime", "1小时前")
                })
            })
            it.addProperty("replyNum", "1")
        }

        server.on("/topic/cmtList") { call ->
            val lastGetTime = call.param("lastGetTime", "0").toLongOrNull() ?: 0L
            val list = posts.filter {
                when (call.param("type", "1")) {
                    "2" -> it["id"].asString in essence
                    "3" -> it["answer"].asString == "1"
                    "4" -> it["gid"].asString.isNotEmpty()
                    else -> it["answer"].asString != "1"
                }
            }
            // mark 1 asks only for what came after lastGetTime
            val chosen = if (call.param("mark", "0") == "1") list.filter { it["time"].asLong > lastGetTime }
            else call.page(list, PAGE_SIZE)
            JsonObject().apply {
                add("cmtList", JsonArray().apply { chosen.forEach { add(it.deepCopy().apply { remove("time") }) } })
                addProperty("lastGetTime", clock.toString())
            }
        }
        server.on("/topic/leaveWords") { call ->
            val uid = call.uid()
            val content = call.param("content", "")
            val title = call.param("title", "")
            val answer = call.param("answer", "0")
            if (content.isEmpty() && !(answer == "1" && title.isNotEmpty())) {
                throw Failure(Failure.BAD_REQUEST, "发表内容不能为空")
            }
            val nick = call.store.find("accounts", "uid", uid)?.get("nickName")?.asString ?: ""
            // a commentId names the post this one answers: it joins that post's comments
            val target = posts.firstOrNull { it["id"].asString == call.param("commentId", "0") }
            if (target != null) {
                val comment = JsonObject().apply {
                    addProperty("id", (nextId++).toString())
                    addProperty("uid", uid)
                    addProperty("nickName", nick)
                    addProperty("content", content)
                }
                comments.getOrPut(target["id"].asString) { JsonArray() }.add(comment)
                target.addProperty("replyNum", (target["replyNum"].asInt + 1).toString())
                return@on comment
            }
            post(uid, nick, title, content, answer, call.param("gid", ""), call.param("files", ""))
                .deepCopy().apply { remove("time") }
        }
        server.on("/topic/cmtDetail") { call ->
            val id = call.require("commentId")
            val p = posts.firstOrNull { it["id"].asString == id } ?: throw Failure(Failure.BAD_REQUEST, "帖子不存在")
            p.deepCopy().apply {
                remove("time")
                add("imgList", JsonArray().apply { p["files"].asString.split(",").filter { it.isNotEmpty() }.forEach { add(it) } })
                add("hotCmtList", JsonArray())
                add("normalList", comments[id] ?: JsonArray())
            }
        }
        server.on("/topic/praise") { call ->
            val uid = call.uid()
            val id = call.require("commentId")
            val p = posts.firstOrNull { it["id"].asString == id } ?: throw Failure(Failure.BAD_REQUEST, "帖子不存在")
            if (!likes.getOrPut(id) { HashSet() }.add(uid)) throw Failure(Failure.BAD_REQUEST, "已经赞过了")
            p.addProperty("praiseNum", (p["praiseNum"].asInt + 1).toString())
            JsonObject().apply { addProperty("praiseNum", p["praiseNum"].asString) }
        }
        server.on("/topic/attentionTopic") { call ->
            val key = call.uid() to call.require("topicId")
            if (call.param("type", "1") == "1") attentions.add(key) else attentions.remove(key)
            JsonObject()
        }
    }
}
