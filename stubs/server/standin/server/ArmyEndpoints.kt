// Stand-in server: the army (军团) paths: the list with the caller's own army (army/list), an
// army's page (army/detail), applying (army/join, pending until the originator agrees through
// army/auditing), leaving (army/deleteMember) and the share card of the caller's army (army/share).
// State in memory, one set of armies per server. Registered after the topic and mine paths, it adds
// the member's army, tasks and own posts to the army post list (topic/cmtList type 4), notes the
// posts sent to an army (topic/leaveWords), adds the army messages category to the message tab
// (my/msgPage type 9, unread until army/msgList is read), answers the daily sign-in (army/signIn,
// once a day, the level's gold to the account) and the 关注 feed (topic/armyAttention: posts of
// the users one follows, from the topic paths), and creating an army (army/createArmyIndex: the
// three tasks done or not, tags, icons, war zones; army/createArmy: checked, the creator its first
// member).
package standin.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.time.LocalDate

object ArmyEndpoints {
    const val PAGE_SIZE = 10

    private const val ARMIES = """[
  {"gid": "301", "title": "钢铁雄师", "icon": "", "description": "装甲兵爱好者", "originator": "10002",
   "level": "1", "gold": "120", "memberLimit": "50", "warZone": "东部战区", "tag": ["装甲", "陆军"], "addtime": "2024-01-02"},
  {"gid": "302", "title": "深蓝舰队", "icon": "", "description": "海军话题", "originator": "10002",
   "level": "2", "gold": "300", "memberLimit": "80", "warZone": "南部战区", "tag": ["海军"], "addtime": "2024-02-03"},
  {"gid": "303", "title": "雄鹰战队", "icon": "", "description": "空军与航空", "originator": "10002",
   "level": "1", "gold": "60", "memberLimit": "50", "warZone": "北部战区", "tag": ["空军", "航空"], "addtime": "2024-03-04"}
]"""

    private const val ARMY_POSTS = """[
  {"id": "7001", "uid": "10002", "nickName": "军迷二号", "title": "", "content": "本周军团任务：每人发一篇舰艇科普",
   "gid": "302", "publishTime": "1小时前", "praiseNum": "3", "replyNum": "0", "imgList": [], "type": "0", "topicId": "0"}
]"""

    // level: name, member limit, sign-in gold, powers; to reach level n+1 an army needs LEVELS[n]'s
    // members-to-upgrade and spends its gold
    private data class Level(val name: String, val memberLimit: Int, val signInGold: Int, val auth: String, val needMembers: Int, val needGold: Int)
    private val LEVELS = listOf(
        Level("一级军团", 50, 5, "任命副军长", 1, 100),
        Level("二级军团", 80, 8, "任命参谋长", 2, 200),
        Level("三级军团", 120, 10, "自定义勋章", 0, 0))

    // grade, name, how many may hold it
    private val GRADES = listOf(Triple("1", "军长", 1), Triple("2", "副军长", 2), Triple("3", "参谋长", 3))

    @JvmStatic
    fun register(server: StandInServer) {
        val armies = JsonParser.parseString(ARMIES).asJsonArray
        // uid -> (gid, status): "0" waiting for the originator, "1" member, "2" refused
        val applications = HashMap<String, Pair<String, String>>()
        applications["10002"] = "302" to "1"
        // gid -> uid -> grade held (positions appointed through army/appoint)
        val grades = HashMap<String, HashMap<String, String>>()
        // gid -> the notice its originator wrote (army/editNotice)
        val notices = HashMap<String, String>()
        // army messages, newest last: "owner" is who sees it; type 1 a request to the originator,
        // 2 an answer, 4 an invitation; status 0 open, 1 agreed, 2 refused; "read" once listed
        val messages = ArrayList<JsonObject>()
        // "uid/date" of each day's sign-in, and of each day a user posted to an army
        val signed = HashSet<String>()
        val armyPosts = HashSet<String>()
        val posts = JsonParser.parseString(ARMY_POSTS).asJsonArray
        val topics = server.handler("/topic/cmtList")

        fun message(call: Call, owner: String, type: Int, gid: String, from: String, toUid: String, msg: String, status: Int) {
            val account = call.store.find("accounts", "uid", from)
            messages.add(JsonObject().apply {
                addProperty("owner", owner)
                addProperty("type", type)
                addProperty("gid", gid.toInt())
                addProperty("from_uid", from)
                addProperty("to_uid", toUid)
                addProperty("msg", msg)
                addProperty("nickname", account?.get("nickName")?.asString ?: from)
                addProperty("avatar", account?.get("headPic")?.asString ?: "")
                addProperty("rankIcon", "")
                addProperty("rankName", "")
                addProperty("status", status)
                addProperty("ts", messages.size + 1)
                addProperty("datetime", LocalDate.now().toString())
            })
        }

        fun today(uid: String) = "$uid/${LocalDate.now()}"

        fun army(gid: String): JsonObject = armies.map { it.asJsonObject }.firstOrNull { it["gid"].asString == gid }
            ?: throw Failure(Failure.BAD_REQUEST, "军团不存在")

        fun members(gid: String): List<String> = applications.filter { it.value == gid to "1" }.keys.sorted()

        fun level(gid: String) = LEVELS[army(gid)["level"].asString.toInt() - 1]
        fun upgradeable(gid: String): Boolean {
            val l = army(gid)["level"].asString.toInt()
            return l < LEVELS.size && members(gid).size >= level(gid).needMembers && army(gid)["gold"].asString.toInt() >= level(gid).needGold
        }
        fun levelDesc(gid: String): JsonObject {
            val l = army(gid)["level"].asString.toInt()
            val cur = LEVELS[l - 1]
            val next = LEVELS.getOrNull(l)
            return JsonObject().apply {
                addProperty("lelveH5", "http://app.example/army/level")
                add("current", JsonObject().apply {
                    addProperty("name", cur.name)
                    addProperty("memberLimit", cur.memberLimit.toString())
                    addProperty("signInGold", cur.signInGold.toString())
                    addProperty("auth", cur.auth)
                    addProperty("memberStatus", true)
                    addProperty("goldStatus", true)
                })
                if (next != null) {
                    add("next", JsonObject().apply {
                        addProperty("name", next.name)
                        addProperty("memberLimit", next.memberLimit.toString())
                        addProperty("signInGold", next.signInGold.toString())
                        addProperty("auth", next.auth)
                    })
                    add("condition", JsonObject().apply {
                        addProperty("auth", next.auth)
                        addProperty("memberLimit", cur.needMembers.toString())
                        addProperty("consumeGold", cur.needGold.toString())
                        addProperty("memberStatus", members(gid).size >= cur.needMembers)
                        addProperty("goldStatus", army(gid)["gold"].asString.toInt() >= cur.needGold)
                    })
                }
            }
        }

        // an army as its page and its feed header show it
        fun armyInfo(a: JsonObject): JsonObject = JsonObject().apply {
            for (key in listOf("title", "icon", "description", "originator", "level", "gold", "addtime")) add(key, a[key])
            addProperty("id", a["gid"].asString)
            addProperty("member", members(a["gid"].asString).size.toString())
            addProperty("member_limit", a["memberLimit"].asString)
            addProperty("war_zone", a["warZone"].asString)
            addProperty("status", 1)
            add("honour", JsonArray())
        }

        fun listItem(a: JsonObject): JsonObject = a.deepCopy().apply {
            addProperty("member", members(a["gid"].asString).size.toString())
            remove("originator")
        }

        server.on("/army/list") { call ->
            val uid = call.param("uid", "")
            val page = call.param("page", "1").toInt()
            val list = JsonArray()
            armies.drop((page - 1) * PAGE_SIZE).take(PAGE_SIZE).forEach { list.add(listItem(it.asJsonObject)) }
            JsonObject().apply {
                add("armyGroupList", list)
                applications[uid]?.let { (gid, status) ->
                    add("myArmyGroup", listItem(army(gid)).apply {
                        remove("tag")
                        addProperty("status", status)
                    })
                }
            }
        }
        server.on("/army/detail") { call ->
            val a = army(call.require("gid"))
            val gid = a["gid"].asString
            val mine = applications[call.param("uid", "")]
            JsonObject().apply {
                add("armyGroupInfo", armyInfo(a))
                add("memberList", JsonArray().apply {
                    members(gid).forEach {
                        add(JsonObject().apply {
                            addProperty("uid", it)
                            addProperty("avatar", "")
                        })
                    }
                })
                // 0 may apply, 1 member here, 2 applied elsewhere, 3 member elsewhere, 4 applied here
                // and waiting, 5 refused here, 6 the founder
                addProperty("userArmyGroupStatus", when {
                    a["originator"].asString == call.param("uid", "") -> 6
                    mine == null -> 0
                    mine.first != gid -> when (mine.second) {
                        "0" -> 2
                        "1" -> 3
                        else -> 0
                    }
                    mine.second == "1" -> 1
                    mine.second == "0" -> 4
                    else -> 5
                })
                addProperty("armyGroupUpgradeStatus", upgradeable(gid))
                add("levelDesc", levelDesc(gid))
            }
        }
        server.on("/army/join") { call ->
            val uid = call.require("uid")
            val gid = army(call.require("gid"))["gid"].asString
            call.require("msg")
            val mine = applications[uid]
            if (mine != null && mine.second != "2") throw Failure(Failure.BAD_REQUEST, "您已申请其他军团")
            applications[uid] = gid to "0"
            message(call, army(gid)["originator"].asString, 1, gid, uid, uid, call.require("msg"), 0)
            "申请已提交,等待审核"
        }
        server.on("/army/auditing") { call ->
            val a = army(call.param("gid", ""))
            val gid = a["gid"].asString
            val uid = call.require("uid")
            val toUid = call.require("to_uid")
            val agree = call.param("type", "1") == "1"
            if (toUid == uid && a["originator"].asString != uid) {
                // the invitee answers an invitation
                val invite = messages.lastOrNull { it["owner"].asString == uid && it["type"].asInt == 4 && it["gid"].asString == gid && it["status"].asInt == 0 }
                    ?: throw Failure(Failure.BAD_REQUEST, "没有待处理的邀请")
                val mine = applications[uid]
                if (agree && mine != null && mine.second != "2") throw Failure(Failure.BAD_REQUEST, "您已加入或申请其他军团")
                if (agree) applications[uid] = gid to "1"
                invite.addProperty("status", if (agree) 1 else 2)
                val name = call.store.find("accounts", "uid", uid)?.get("nickName")?.asString ?: uid
                message(call, invite["from_uid"].asString, 2, gid, uid, invite["from_uid"].asString,
                    if (agree) "${name}接受了您的邀请" else "${name}拒绝了您的邀请", if (agree) 1 else 2)
                return@on null
            }
            if (a["originator"].asString != uid) throw Failure(Failure.BAD_REQUEST, "无权审核")
            if (applications[toUid] != gid to "0") throw Failure(Failure.BAD_REQUEST, "没有待审核的申请")
            applications[toUid] = gid to (if (agree) "1" else "2")
            messages.filter { it["owner"].asString == uid && it["type"].asInt == 1 && it["to_uid"].asString == toUid && it["status"].asInt == 0 }
                .forEach { it.addProperty("status", if (agree) 1 else 2) }
            message(call, toUid, 2, gid, uid, toUid, if (agree) "您已加入${a["title"].asString}" else "${a["title"].asString}拒绝了您的申请", if (agree) 1 else 2)
            null
        }
        server.on("/army/deleteMember") { call ->
            val gid = army(call.require("gid"))["gid"].asString
            val uid = call.require("uid")
            val toUid = call.require("to_uid")
            // a member leaves by naming themself; the originator may remove others
            if (toUid != uid && army(gid)["originator"].asString != uid) throw Failure(Failure.BAD_REQUEST, "无权操作")
            for (one in toUid.split(",")) {
                if (applications[one] == gid to "1") applications.remove(one)
                grades[gid]?.remove(one)
            }
            null
        }
        // a member row: name from the accounts, position by the grade held (1 the originator)
        fun row(call: Call, gid: String, uid: String): JsonObject = JsonObject().apply {
            val account = call.store.find("accounts", "uid", uid)
            val grade = if (army(gid)["originator"].asString == uid) "1" else grades[gid]?.get(uid) ?: "0"
            addProperty("uid", uid)
            addProperty("nickname", account?.get("nickName")?.asString ?: uid)
            addProperty("avatar", account?.get("headPic")?.asString ?: "")
            addProperty("grade", GRADES.firstOrNull { it.first == grade }?.second ?: "")
            addProperty("level", grade)
            addProperty("position", grade)
            addProperty("attentionStatus", "0")
        }
        fun memberLists(call: Call, gid: String): JsonObject {
            val (admins, others) = members(gid).map { row(call, gid, it) }.partition { it["level"].asString != "0" }
            return JsonObject().apply {
                add("adminList", JsonArray().apply { admins.sortedBy { it["level"].asString }.forEach { add(it) } })
                add("memberList", JsonArray().apply { others.forEach { add(it) } })
            }
        }
        server.on("/army/armyGroupMemberList") { call ->
            call.require("uid")
            memberLists(call, army(call.require("gid"))["gid"].asString)
        }
        server.on("/army/editNotice") { call ->
            val a = army(call.require("gid"))
            if (a["originator"].asString != call.require("uid")) throw Failure(Failure.BAD_REQUEST, "无权操作")
            val content = call.require("content")
            if (content.length > 30) throw Failure(Failure.BAD_REQUEST, "通报最多30字")
            notices[a["gid"].asString] = content
            "保存成功"
        }
        server.on("/army/msgList") { call ->
            val mine = messages.filter { it["owner"].asString == call.require("uid") }
            // listing them marks the caller's army messages read
            mine.forEach { it.addProperty("read", true) }
            JsonArray().apply {
                call.page(mine.reversed(), PAGE_SIZE).forEach { m ->
                    val a = army(m["gid"].asString)
                    add(m.deepCopy().apply {
                        remove("owner")
                        remove("read")
                        add("armyInfo", listItem(a).apply {
                            addProperty("id", a["gid"].asString)
                            addProperty("originator", a["originator"].asString)
                            addProperty("member_limit", a["memberLimit"].asString)
                            addProperty("war_zone", a["warZone"].asString)
                            addProperty("status", "1")
                            add("honour", JsonArray())
                        })
                    })
                }
            }
        }
        val categories = server.handler("/my/msgPage")
        server.on("/my/msgPage") { call ->
            val answer = categories.answer(call) as JsonArray
            val mine = messages.filter { it["owner"].asString == call.require("uid") }
            if (mine.isNotEmpty()) {
                answer.add(JsonObject().apply {
                    addProperty("name", "军团消息")
                    addProperty("type", "9")
                    addProperty("num", mine.count { !it.has("read") }.toString())
                    addProperty("jumpUrl", "")
                })
            }
            answer
        }
        server.on("/army/upgrade") { call ->
            val a = army(call.require("gid"))
            val gid = a["gid"].asString
            if (a["originator"].asString != call.require("uid")) throw Failure(Failure.BAD_REQUEST, "无权操作")
            if (!upgradeable(gid)) throw Failure(Failure.BAD_REQUEST, "暂未达到升级条件")
            val spent = level(gid)
            a.addProperty("gold", (a["gold"].asString.toInt() - spent.needGold).toString())
            a.addProperty("level", (a["level"].asString.toInt() + 1).toString())
            a.addProperty("memberLimit", level(gid).memberLimit.toString())
            JsonObject().apply {
                addProperty("levelStr", level(gid).name)
                addProperty("desc", "成员上限提升至${level(gid).memberLimit}人，可${level(gid).auth}")
            }
        }
        // positions: grade list (the originator may appoint all but his own), holders, candidates, appointing
        fun ledArmy(uid: String): String? = applications[uid]?.takeIf { it.second == "1" }?.first
        server.on("/army/gradeSet") { call ->
            val uid = call.require("uid")
            val leads = ledArmy(uid)?.let { army(it)["originator"].asString == uid } == true
            JsonArray().apply {
                GRADES.forEach { (level, name, _) ->
                    add(JsonObject().apply {
                        addProperty("level", level)
                        addProperty("name", name)
                        addProperty("permission", if (leads && level != "1") 1 else 0)
                    })
                }
            }
        }
        fun holders(call: Call, gid: String, level: String) = members(gid).map { row(call, gid, it) }.filter { it["position"].asString == level }
        server.on("/army/appointIndex") { call ->
            call.require("uid")
            val gid = army(call.require("gid"))["gid"].asString
            val level = call.require("level")
            val grade = GRADES.firstOrNull { it.first == level } ?: throw Failure(Failure.BAD_REQUEST, "没有该官职")
            val held = holders(call, gid, level)
            JsonObject().apply {
                addProperty("currentLevel", grade.second)
                addProperty("currentNum", held.size.toString())
                addProperty("totleNum", grade.third)
                add("memberList", JsonArray().apply { held.forEach { add(it) } })
            }
        }
        server.on("/army/appointList") { call ->
            call.require("uid")
            val gid = army(call.require("gid"))["gid"].asString
            JsonObject().apply {
                add("adminList", JsonArray())
                add("memberList", JsonArray().apply { members(gid).forEach { add(row(call, gid, it)) } })
            }
        }
        server.on("/army/appoint") { call ->
            val a = army(call.require("gid"))
            val gid = a["gid"].asString
            if (a["originator"].asString != call.require("uid")) throw Failure(Failure.BAD_REQUEST, "无权任命")
            val level = call.require("level")
            val grade = GRADES.firstOrNull { it.first == level && it.first != "1" } ?: throw Failure(Failure.BAD_REQUEST, "不能任命该官职")
            val chosen = call.param("to_uid", "").split(",").filter { it.isNotEmpty() }
            if (chosen.size > grade.third) throw Failure(Failure.BAD_REQUEST, "最多任命${grade.third}人")
            if (chosen.any { it !in members(gid) || it == a["originator"].asString }) throw Failure(Failure.BAD_REQUEST, "只能任命本军团成员")
            val held = grades.getOrPut(gid) { HashMap() }
            held.entries.removeIf { it.value == level }
            chosen.forEach { held[it] = level }
            "任命成功"
        }
        server.on("/army/invite") { call ->
            val uid = call.require("uid")
            val a = army(call.require("gid"))
            val gid = a["gid"].asString
            if (applications[uid] != gid to "1") throw Failure(Failure.BAD_REQUEST, "您不在该军团")
            val toUid = call.require("to_uid")
            if (call.store.find("accounts", "uid", toUid) == null) throw Failure(Failure.BAD_REQUEST, "用户不存在")
            if (applications[toUid]?.second == "1") throw Failure(Failure.BAD_REQUEST, "对方已加入军团")
            if (messages.any { it["owner"].asString == toUid && it["type"].asInt == 4 && it["gid"].asString == gid && it["status"].asInt == 0 })
                throw Failure(Failure.BAD_REQUEST, "已邀请过")
            message(call, toUid, 4, gid, uid, toUid, "邀请您加入${a["title"].asString}", 0)
            "邀请已发送"
        }
        server.on("/army/share") { call ->
            val gid = applications[call.require("uid")]?.takeIf { it.second == "1" }?.first
                ?: throw Failure(Failure.BAD_REQUEST, "您还没有加入军团")
            val a = army(gid)
            JsonObject().apply {
                addProperty("shareTitle", "加入${a["title"].asString}")
                addProperty("shareSummary", a["description"].asString)
                addProperty("shareUrl", "http://app.example/army/share?gid=$gid")
                addProperty("shareImg", a["icon"].asString)
            }
        }

        server.on("/topic/cmtList") { call ->
            val answer = topics.answer(call) as JsonObject
            val uid = call.param("uid", "")
            val mine = applications[uid]
            if (call.param("type", "") != "4" || mine == null || mine.second != "1") return@on answer
            val gid = mine.first
            val a = army(gid)
            // the army's own posts: the seeded ones, then what members sent with this gid
            val list = JsonArray()
            if (call.param("page", "1") == "1") posts.filter { it.asJsonObject["gid"].asString == gid }.forEach { list.add(it) }
            answer.getAsJsonArray("cmtList").filter { it.asJsonObject["gid"]?.asString == gid }.forEach { list.add(it) }
            answer.add("cmtList", list)
            answer.add("armyGroupInfo", armyInfo(a).apply {
                addProperty("notice", notices[gid] ?: "欢迎加入${a["title"].asString}")
                addProperty("rankListUrl", "")
            })
            answer.addProperty("armyGroupUpgradeStatus", upgradeable(gid))
            // today's tasks: the sign-in, a post to the army
            answer.add("mission", JsonObject().apply {
                add("signIn", JsonArray().apply {
                    add(JsonObject().apply {
                        addProperty("isFinish", today(uid) in signed)
                        addProperty("taskName", "出操")
                        addProperty("taskAllProgress", "1")
                        addProperty("taskCurrentProgress", if (today(uid) in signed) "1" else "0")
                        addProperty("taskGold", level(gid).signInGold.toString())
                        addProperty("type", 1)
                    })
                })
                add("missionList", JsonArray().apply {
                    add(JsonObject().apply {
                        addProperty("type", 5)
                        addProperty("taskName", "发表军团帖子")
                        addProperty("taskDesc", "")
                        addProperty("taskAllProgress", 1)
                        addProperty("taskCurrentProgress", if (today(uid) in armyPosts) 1 else 0)
                        addProperty("taskGold", 10)
                        addProperty("taskBtn", "去发帖")
                        addProperty("taskIcon", "")
                    })
                })
            })
            answer
        }
        val leaveWords = server.handler("/topic/leaveWords")
        server.on("/topic/leaveWords") { call ->
            val answer = leaveWords.answer(call)
            if (call.param("gid", "").isNotEmpty()) armyPosts.add(today(call.uid()))
            answer
        }
        fun postsOf(call: Call, type: String): List<JsonObject> {
            val all = ArrayList<JsonObject>()
            call.params["type"] = type
            call.params["mark"] = "0"
            var p = 1
            while (true) {
                call.params["page"] = (p++).toString()
                val got = (topics.answer(call) as JsonObject).getAsJsonArray("cmtList")
                if (got.size() == 0) break
                got.forEach { all.add(it.asJsonObject) }
            }
            return all
        }
        fun tasks(call: Call, uid: String): Triple<Boolean, Boolean, Boolean> {
            val account = call.store.find("accounts", "uid", uid) ?: throw Failure(Failure.BAD_REQUEST, "用户不存在")
            val mobile = account["mobile"]?.asString?.isNotEmpty() == true
            val sign = account.getAsJsonObject("task")?.get("signIn")?.asBoolean == true
            val post = (postsOf(call, "1") + postsOf(call, "3")).any { it["uid"].asString == uid }
            return Triple(mobile, sign, post)
        }
        server.on("/topic/armyAttention") { call ->
            val uid = call.require("uid")
            val followed = call.store.`object`("mine").getAsJsonObject("follows").getAsJsonArray(uid)?.map { it.asString } ?: emptyList()
            val page = call.param("page", "1")
            // every post of the square, then those by the followed users, paged here
            val all = postsOf(call, "1")
            call.params["page"] = page
            JsonObject().apply {
                add("cmtList", JsonArray().apply {
                    call.page(all.filter { it["uid"].asString in followed }, PAGE_SIZE).forEach { add(it) }
                })
                addProperty("lastGetTime", "")
            }
        }
        server.on("/army/createArmyIndex") { call ->
            val (mobile, sign, post) = tasks(call, call.require("uid"))
            JsonObject().apply {
                addProperty("mobileStatus", mobile)
                addProperty("signStatus", sign)
                addProperty("postStatus", post)
                addProperty("notice", "创建军团需绑定手机、完成签到并发表过帖子")
                addProperty("noticeImg", "")
                add("tag", JsonArray().apply { listOf("陆军", "海军", "空军", "装甲", "航空").forEach { add(it) } })
                add("armyIcon", JsonArray().apply { listOf("http://img.example/army/1.png", "http://img.example/army/2.png").forEach { add(it) } })
                add("warZone", JsonArray().apply { listOf("东部战区", "南部战区", "西部战区", "北部战区", "中部战区").forEach { add(it) } })
            }
        }
        server.on("/army/createArmy") { call ->
            val uid = call.require("uid")
            val (mobile, sign, post) = tasks(call, uid)
            if (!(mobile && sign && post)) throw Failure(Failure.BAD_REQUEST, "请先完成创建条件")
            val name = call.require("armyName")
            val icon = call.require("armyIcon")
            val tags = call.require("tag").split(",").filter { it.isNotEmpty() }
            val zone = call.require("warZone")
            val desc = call.require("armyDesc")
            if (armies.any { it.asJsonObject["title"].asString == name }) throw Failure(Failure.BAD_REQUEST, "军团名称已存在")
            val mine = applications[uid]
            if (mine != null && mine.second != "2") throw Failure(Failure.BAD_REQUEST, "您已加入或申请其他军团")
            val gid = (armies.maxOf { it.asJsonObject["gid"].asString.toInt() } + 1).toString()
            armies.add(JsonObject().apply {
                addProperty("gid", gid)
                addProperty("title", name)
                addProperty("icon", icon)
                addProperty("description", desc)
                addProperty("originator", uid)
                addProperty("level", "1")
                addProperty("gold", "0")
                addProperty("memberLimit", "50")
                addProperty("warZone", zone)
                add("tag", JsonArray().apply { tags.forEach { add(it) } })
                addProperty("addtime", LocalDate.now().toString())
            })
            applications[uid] = gid to "1"
            null
        }
        // medals earned from the state: the user's (in an army, signed in today, leads an army),
        // the army's (one per level above 1), no activity medals yet
        server.on("/army/honour") { call ->
            val uid = call.require("uid")
            val account = call.store.find("accounts", "uid", uid) ?: throw Failure(Failure.BAD_REQUEST, "用户不存在")
            val mine = applications[uid]?.takeIf { it.second == "1" }?.first
            val a = mine?.let { gid -> armies.map { it.asJsonObject }.first { it["gid"].asString == gid } }
            fun medal(name: String) = JsonObject().apply {
                addProperty("name", name)
                addProperty("icon", "")
            }
            val user = listOfNotNull(
                if (a != null) "入伍勋章" else null,
                if (today(uid) in signed) "出操勋章" else null,
                if (a?.get("originator")?.asString == uid) "军长勋章" else null).map { medal(it) }
            val army = (2..(a?.get("level")?.asString?.toInt() ?: 1)).map { medal("${it}级军团勋章") }
            JsonObject().apply {
                add("userHonour", JsonArray().apply { user.forEach { add(it) } })
                add("armyHonour", JsonArray().apply { army.forEach { add(it) } })
                add("activityHonour", JsonArray())
                addProperty("userHonourNum", user.size.toString())
                addProperty("armyHonourNum", army.size.toString())
                addProperty("activityNum", "0")
                add("userInfo", JsonObject().apply {
                    addProperty("avatar", account["headPic"]?.asString ?: "")
                    addProperty("nickname", account["nickName"]?.asString ?: uid)
                    addProperty("honourCount", user.size + army.size)
                })
            }
        }
        server.on("/army/signIn") { call ->
            val uid = call.require("uid")
            val gid = call.require("gid")
            if (applications[uid] != gid to "1") throw Failure(Failure.BAD_REQUEST, "您不在该军团")
            if (!signed.add(today(uid))) throw Failure(Failure.BAD_REQUEST, "今日已出操")
            // the level's sign-in gold goes to the account's pay
            val gold = level(gid).signInGold
            synchronized(call.store) {
                val task = call.store.find("accounts", "uid", uid)?.getAsJsonObject("task")
                task?.addProperty("militarPay", ((task.get("militarPay")?.asString?.toIntOrNull() ?: 0) + gold).toString())
            }
            JsonObject().apply {
                addProperty("joinDays", signed.count { it.startsWith("$uid/") })
                addProperty("gold", gold)
                addProperty("desc", "出操成功，获得${gold}金币")
            }
        }
    }
}
