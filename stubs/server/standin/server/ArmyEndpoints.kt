// Stand-in server: the army (军团) paths: the list with the caller's own army (army/list), an
// army's page (army/detail), applying (army/join, pending until the originator agrees through
// army/auditing), leaving (army/deleteMember) and the share card (army/share). State in memory,
// one set of armies per server. registerFeed (after the topic paths) adds the member's army, tasks
// and own posts to the army post list (topic/cmtList type 4), answers the daily sign-in (army/signIn)
// and the 关注 feed (topic/armyAttention: posts of the users one follows, from the topic paths), and
// creating an army (army/createArmyIndex: the three tasks done or not, tags, icons, war zones;
// army/createArmy: checked, the creator its first member).
package standin.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser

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

    private val armiesOf = java.util.WeakHashMap<StandInServer, JsonArray>()
    private val applicationsOf = java.util.WeakHashMap<StandInServer, HashMap<String, Pair<String, String>>>()
    // gid -> uid -> grade held (positions appointed through army/appoint)
    private val gradesOf = java.util.WeakHashMap<StandInServer, HashMap<String, HashMap<String, String>>>()
    private fun gradesOf(server: StandInServer) = gradesOf.getOrPut(server) { HashMap() }
    // gid -> the notice its originator wrote (army/editNotice)
    private val noticesOf = java.util.WeakHashMap<StandInServer, HashMap<String, String>>()
    private fun noticesOf(server: StandInServer) = noticesOf.getOrPut(server) { HashMap() }
    // army messages, newest last: "owner" is who sees it; type 1 a request to the originator,
    // 2 the answer to the applicant, 4 an invitation; status 0 open, 1 agreed, 2 refused
    private val messagesOf = java.util.WeakHashMap<StandInServer, ArrayList<JsonObject>>()
    private fun messagesOf(server: StandInServer) = messagesOf.getOrPut(server) { ArrayList() }

    private fun message(server: StandInServer, call: Call, owner: String, type: Int, gid: String, from: String, toUid: String, msg: String) {
        val account = call.store.find("accounts", "uid", from)
        messagesOf(server).add(JsonObject().apply {
            addProperty("owner", owner); addProperty("type", type); addProperty("gid", gid.toInt())
            addProperty("from_uid", from); addProperty("to_uid", toUid); addProperty("msg", msg)
            addProperty("nickname", account?.get("nickName")?.asString ?: from)
            addProperty("avatar", account?.get("headPic")?.asString ?: "")
            addProperty("rankIcon", ""); addProperty("rankName", "")
            addProperty("status", 0); addProperty("ts", messagesOf(server).size + 1)
            addProperty("datetime", java.time.LocalDate.now().toString())
        })
    }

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
        armiesOf[server] = armies
        applicationsOf[server] = applications
        applications["10002"] = "302" to "1"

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
                    addProperty("name", cur.name); addProperty("memberLimit", cur.memberLimit.toString())
                    addProperty("signInGold", cur.signInGold.toString()); addProperty("auth", cur.auth)
                    addProperty("memberStatus", true); addProperty("goldStatus", true)
                })
                if (next != null) {
                    add("next", JsonObject().apply {
                        addProperty("name", next.name); addProperty("memberLimit", next.memberLimit.toString())
                        addProperty("signInGold", next.signInGold.toString()); addProperty("auth", next.auth)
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
                add("armyGroupInfo", JsonObject().apply {
                    for (key in listOf("title", "icon", "description", "originator", "level", "gold", "addtime")) add(key, a[key])
                    addProperty("id", gid)
                    addProperty("member", members(gid).size.toString())
                    addProperty("member_limit", a["memberLimit"].asString)
                    addProperty("war_zone", a["warZone"].asString)
                    addProperty("status", 1)
                    add("honour", JsonArray())
                })
                add("memberList", JsonArray().apply {
                    members(gid).forEach { add(JsonObject().apply { addProperty("uid", it); addProperty("avatar", "") }) }
                })
                // 0 may apply, 1 member here, 2 applied elsewhere, 3 waiting here, 5 refused here
                addProperty("userArmyGroupStatus", when {
                    mine == null -> 0
                    mine.first != gid -> if (mine.second == "2") 0 else 2
                    mine.second == "1" -> 1
                    mine.second == "0" -> 3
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
            message(server, call, army(gid)["originator"].asString, 1, gid, uid, uid, call.require("msg"))
            "申请已提交,等待审核"
        }
        server.on("/army/auditing") { call ->
            val a = army(call.param("gid", ""))
            val gid = a["gid"].asString
            val uid = call.require("uid")
            val toUid = call.require("to_uid")
            val agree = call.param("type", "1") == "1"
            val messages = messagesOf(server)
            if (toUid == uid && a["originator"].asString != uid) {
                // the invitee answers an invitation
                val invite = messages.lastOrNull { it["owner"].asString == uid && it["type"].asInt == 4 && it["gid"].asString == gid && it["status"].asInt == 0 }
                    ?: throw Failure(Failure.BAD_REQUEST, "没有待处理的邀请")
                val mine = applications[uid]
                if (agree && mine != null && mine.second != "2") throw Failure(Failure.BAD_REQUEST, "您已加入或申请其他军团")
                if (agree) applications[uid] = gid to "1"
                invite.addProperty("status", if (agree) 1 else 2)
                return@on null
            }
            if (a["originator"].asString != uid) throw Failure(Failure.BAD_REQUEST, "无权审核")
            if (applications[toUid] != gid to "0") throw Failure(Failure.BAD_REQUEST, "没有待审核的申请")
            applications[toUid] = gid to (if (agree) "1" else "2")
            messages.filter { it["owner"].asString == uid && it["type"].asInt == 1 && it["to_uid"].asString == toUid && it["status"].asInt == 0 }
                .forEach { it.addProperty("status", if (agree) 1 else 2) }
            message(server, call, toUid, 2, gid, uid, toUid, if (agree) "您已加入${a["title"].asString}" else "${a["title"].asString}拒绝了您的申请")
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
                gradesOf(server)[gid]?.remove(one)
            }
            null
        }
        // a member row: name from the accounts, position by the grade held (1 the originator)
        fun row(call: Call, gid: String, uid: String): JsonObject = JsonObject().apply {
            val account = call.store.find("accounts", "uid", uid)
            val grade = if (army(gid)["originator"].asString == uid) "1" else gradesOf(server)[gid]?.get(uid) ?: "0"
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
            noticesOf(server)[a["gid"].asString] = content
            "保存成功"
        }
        server.on("/army/msgList") { call ->
            val uid = call.require("uid")
            val page = call.param("page", "1").toInt()
            JsonArray().apply {
                messagesOf(server).filter { it["owner"].asString == uid }.reversed()
                    .drop((page - 1) * PAGE_SIZE).take(PAGE_SIZE).forEach { m ->
                        add(m.deepCopy().apply {
                            remove("owner")
                            add("armyInfo", listItem(army(m["gid"].asString)).apply {
                                addProperty("id", m["gid"].asString); addProperty("originator", army(m["gid"].asString)["originator"].asString)
                                addProperty("member_limit", army(m["gid"].asString)["memberLimit"].asString)
                                addProperty("war_zone", army(m["gid"].asString)["warZone"].asString)
                                addProperty("status", "1"); add("honour", JsonArray())
                            })
                        })
                    }
            }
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
                        addProperty("level", level); addProperty("name", name)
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
            val grades = gradesOf(server).getOrPut(gid) { HashMap() }
            grades.entries.removeIf { it.value == level }
            chosen.forEach { grades[it] = level }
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
            if (messagesOf(server).any { it["owner"].asString == toUid && it["type"].asInt == 4 && it["gid"].asString == gid && it["status"].asInt == 0 })
                throw Failure(Failure.BAD_REQUEST, "已邀请过")
            message(server, call, toUid, 4, gid, uid, toUid, "邀请您加入${a["title"].asString}")
            "邀请已发送"
        }
        server.on("/army/share") { call ->
            call.require("uid")
            JsonObject().apply {
                addProperty("shareTitle", "加入我的军团")
                addProperty("shareSummary", "一起聊军事")
                addProperty("shareUrl", "http://app.example/army/share")
                addProperty("shareImg", "")
            }
        }
    }

    private const val ARMY_POSTS = """[
  {"id": "7001", "uid": "10002", "nickName": "军迷二号", "title": "", "content": "本周军团任务：每人发一篇舰艇科普",
   "gid": "302", "publishTime": "1小时前", "praiseNum": "3", "replyNum": "0", "imgList": [], "type": "0", "topicId": "0"}
]"""

    @JvmStatic
    fun registerFeed(server: StandInServer) {
        val armies = armiesOf[server]!!
        val applications = applicationsOf[server]!!
        val posts = JsonParser.parseString(ARMY_POSTS).asJsonArray
        val signed = HashSet<String>()
        val topics = server.handler("/topic/cmtList")
        server.on("/topic/cmtList") { call ->
            val answer = topics.answer(call) as JsonObject
            val uid = call.param("uid", "")
            val mine = applications[uid]
            if (call.param("type", "") != "4" || mine == null || mine.second != "1") return@on answer
            val a = armies.map { it.asJsonObject }.first { it["gid"].asString == mine.first }
            val gid = mine.first
            // the army's own posts: the seeded ones, then what members sent with this gid
            val list = JsonArray()
            if (call.param("page", "1") == "1") posts.filter { it.asJsonObject["gid"].asString == gid }.forEach { list.add(it) }
            answer.getAsJsonArray("cmtList").filter { it.asJsonObject["gid"]?.asString == gid }.forEach { list.add(it) }
            answer.add("cmtList", list)
            answer.add("armyGroupInfo", JsonObject().apply {
                for (key in listOf("title", "icon", "description", "originator", "level", "gold", "addtime")) add(key, a[key])
                addProperty("id", gid)
                addProperty("member", applications.count { it.value == gid to "1" }.toString())
                addProperty("member_limit", a["memberLimit"].asString)
                addProperty("war_zone", a["warZone"].asString)
                addProperty("status", 1)
                addProperty("notice", noticesOf(server)[gid] ?: "欢迎加入${a["title"].asString}")
                addProperty("rankListUrl", "")
                add("honour", JsonArray())
            })
            answer.addProperty("armyGroupUpgradeStatus", false)
            answer.add("mission", JsonObject().apply {
                add("signIn", JsonArray().apply {
                    add(JsonObject().apply {
                        addProperty("isFinish", uid in signed); addProperty("taskName", "出操")
                        addProperty("taskAllProgress", "1"); addProperty("taskCurrentProgress", if (uid in signed) "1" else "0")
                        addProperty("taskGold", "5"); addProperty("type", 1)
                    })
                })
                add("missionList", JsonArray().apply {
                    add(JsonObject().apply {
                        addProperty("type", 5); addProperty("taskName", "发表军团帖子"); addProperty("taskDesc", "")
                        addProperty("taskAllProgress", 1); addProperty("taskCurrentProgress", 0)
                        addProperty("taskGold", 10); addProperty("taskBtn", "去发帖"); addProperty("taskIcon", "")
                    })
                })
            })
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
            val page = call.param("page", "1").toInt()
            // every post of the square, then those by the followed users, paged here
            val all = postsOf(call, "1")
            JsonObject().apply {
                add("cmtList", JsonArray().apply {
                    all.filter { it["uid"].asString in followed }.drop((page - 1) * PAGE_SIZE).take(PAGE_SIZE).forEach { add(it) }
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
                addProperty("gid", gid); addProperty("title", name); addProperty("icon", icon)
                addProperty("description", desc); addProperty("originator", uid); addProperty("level", "1")
                addProperty("gold", "0"); addProperty("memberLimit", "50"); addProperty("warZone", zone)
                add("tag", JsonArray().apply { tags.forEach { add(it) } }); addProperty("addtime", java.time.LocalDate.now().toString())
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
            fun medal(name: String) = JsonObject().apply { addProperty("name", name); addProperty("icon", "") }
            val user = listOfNotNull(
                if (a != null) "入伍勋章" else null,
                if (uid in signed) "出操勋章" else null,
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
            if (applications[uid] != call.require("gid") to "1") throw Failure(Failure.BAD_REQUEST, "您不在该军团")
            if (!signed.add(uid)) throw Failure(Failure.BAD_REQUEST, "今日已出操")
            JsonObject().apply {
                addProperty("joinDays", 1)
                addProperty("gold", 5)
                addProperty("desc", "出操成功，获得5金币")
            }
        }
    }
}
