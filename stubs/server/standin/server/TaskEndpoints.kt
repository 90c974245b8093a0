// Stand-in server: the task centre's paths: the day's sign-in (taskcenter/daySign, once a day, adds
// gold), the extra gold after a reward video (taskcenter/signGold, once a signed day), reward claims
// (taskcenter/getReward, each once; the invite rewards count the users the account invited, from
// MineEndpoints' invitedBy), the conscription rewards (taskcenter/levySoldier) and the adjutant's
// quotes (taskcenter/randTaskMsg). Each account's task panel is its "task" object (newTask for every
// account opened), which user/quickLogin hands back with the account; sign dates and claims live in
// the store under "task".
package standin.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.time.LocalDate

object TaskEndpoints {
    const val SIGN_GOLD = 10
    const val VIDEO_GOLD = 10
    private const val ALREADY_RECEIVED = 127

    private const val SEED = """
{
  "signDates": {}, "videoDates": {}, "claims": {},
  "levySoldier": [
    {"condition": "1人", "rewardGold": "100", "rewardScore": "10"},
    {"condition": "3人", "rewardGold": "300", "rewardScore": "30"},
    {"condition": "10人", "rewardGold": "1000", "rewardScore": "100"}
  ],
  "quotes": ["军人以服从命令为天职。", "练为战，不为看。", "狭路相逢勇者胜。"]
}
"""

    @JvmStatic
    fun newTask(): JsonObject = JsonParser.parseString(
        """{"level": "1", "rankName": "列兵", "nextRankName": "上等兵", "rankIcon": "", "nextRankIcon": "",
        "militaryExploit": "0", "militarPay": "100", "militaryExploitDiff": "0", "militaryDiff": "100",
        "dayExploit": "0", "dayExploitMax": "100", "dayPay": "0", "dayPayMax": "200", "signDays": "0",
        "rewardSignSeven": "1", "signNotice": "每日签到可得${SIGN_GOLD}军饷", "rewardUrl": "http://web.example/app/task/reward",
        "exchangeUrl": "http://web.example/app/task/exchange", "scoreUrl": "http://web.example/app/task/score",
        "goldUrl": "http://web.example/app/task/gold",
        "firstLogin": true, "signIn": false, "signList": []}"""
    ).asJsonObject

    @JvmStatic
    fun register(server: StandInServer) {
        server.store.seed.add("task", JsonParser.parseString(SEED))
        server.store.list("accounts").forEach { it.asJsonObject.apply { if (!has("task")) add("task", newTask()) } }
        server.on("/taskcenter/daySign") { call ->
            synchronized(call.store) {
                val uid = call.require("uid")
                val task = taskOf(call, uid)
                val dates = state(call).getAsJsonObject("signDates")
                val today = LocalDate.now().toString()
                if (dates.get(uid)?.asString == today) throw Failure(Failure.BAD_REQUEST, "今天已经签到过了")
                dates.addProperty(uid, today)
                add(task, "militarPay", SIGN_GOLD)
                add(task, "dayPay", SIGN_GOLD)
                add(task, "signDays", 1)
                task.addProperty("signIn", true)
                task.getAsJsonArray("signList").add(JsonObject())
                mapOf("isGetTask" to true, "reward" to "${SIGN_GOLD}军饷")
            }
        }
        server.on("/taskcenter/signGold") { call ->
            synchronized(call.store) {
                val uid = call.require("uid")
                val task = taskOf(call, uid)
                val today = LocalDate.now().toString()
                if (state(call).getAsJsonObject("signDates").get(uid)?.asString != today) {
                    throw Failure(Failure.BAD_REQUEST, "请先签到")
                }
                val videoDates = state(call).getAsJsonObject("videoDates")
                if (videoDates.get(uid)?.asString == today) throw Failure(Failure.BAD_REQUEST, "今天已经领取过了")
                videoDates.addProperty(uid, today)
                mapOf("militarPay" to add(task, "militarPay", VIDEO_GOLD))
            }
        }
        server.on("/taskcenter/getReward") { call ->
            synchronized(call.store) {
                val uid = call.require("uid")
                val type = call.require("type")
                val task = taskOf(call, uid)
                val invites = call.store.`object`("mine").getAsJsonObject("invitedBy").entrySet().count { it.value.asString == uid }
                val ok = when (type) {
                    "1" -> !call.store.find("accounts", "uid", uid)?.get("mobile")?.asString.isNullOrEmpty()
                    "2" -> task.get("signDays").asInt >= 7
                    "3" -> task.get("signDays").asInt >= 30
                    "4" -> invites >= 10
                    // a conscription tier, by the number of invites it asks for
                    "6" -> invites >= state(call).getAsJsonArray("levySoldier").map { it.asJsonObject["condition"].asString.dropLast(1) }
                        .firstOrNull { it == call.param("inviteNum", "") }?.toInt() ?: throw Failure(Failure.BAD_REQUEST, "未知的奖励")
                    else -> throw Failure(Failure.BAD_REQUEST, "未知的奖励")
                }
                if (!ok) throw Failure(Failure.BAD_REQUEST, "还未完成该任务")
                val claims = state(call).getAsJsonObject("claims")
                val mine = claims.getAsJsonArray(uid) ?: JsonArray().also { claims.add(uid, it) }
                val key = type + "/" + call.param("inviteNum", "0")
                if (mine.any { it.asString == key }) throw Failure(ALREADY_RECEIVED, "奖励已领取")
                mine.add(key)
                mapOf("isGetTask" to true)
            }
        }
        server.on("/taskcenter/levySoldier") { call ->
            val claimed = state(call).getAsJsonObject("claims").getAsJsonArray(call.param("uid", ""))
            state(call).getAsJsonArray("levySoldier").map { item ->
                item.asJsonObject.deepCopy().apply {
                    val key = "6/" + get("condition").asString.dropLast(1)
                    addProperty("rewardStatus", if (claimed?.any { it.asString == key } == true) "2" else "0")
                }
            }
        }
        server.on("/taskcenter/randTaskMsg") { call ->
            val quotes = state(call).getAsJsonArray("quotes")
            val id = call.require("type").toIntOrNull() ?: 1
            mapOf("quoteInfo" to quotes[Math.floorMod(id - 1, quotes.size())].asString)
        }
    }

    private fun state(call: Call): JsonObject = call.store.seed.getAsJsonObject("task")

    private fun taskOf(call: Call, uid: String): JsonObject {
        val account = call.store.find("accounts", "uid", uid) ?: throw Failure(Failure.BAD_REQUEST, "账号不存在")
        return account.getAsJsonObject("task") ?: newTask().also { account.add("task", it) }
    }

    /** adds n to a number kept as a string; the new value */
    private fun add(task: JsonObject, field: String, n: Int): Int {
        val value = (task.get(field)?.asString?.toIntOrNull() ?: 0) + n
        task.addProperty(field, value.toString())
        return value
    }
}
