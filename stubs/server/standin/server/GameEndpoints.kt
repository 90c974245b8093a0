// Stand-in server: the game centre's paths: the centre feed (game/gameCenter), category lists
// (game/classList), "guess you like" (game/like, four of the stored games at random), rankings
// (game/rankList: type 1 by grade, 2 newest first, 3 by this month's downloads), comments by game
// or article id (comment/newCmtList, kept per server), one game's page (game/gameDetail) and the
// apks themselves (game/apk/<name>.apk, a small body made here, counted as a download; the games
// carry its address as appUrl).
package standin.server

import java.time.YearMonth

object GameEndpoints {
    const val PAGE_SIZE = 5
    private val classes = listOf(1 to "角色扮演", 2 to "策略", 3 to "射击", 4 to "休闲")

    /** id, title, class type, grade; the same for every server */
    private val games = (1..24).map { i ->
        mapOf(
            "articleId" to "$i", "articleTitle" to "游戏$i", "appIcon" to "", "packageName" to "com.example.game$i",
            "slogan" to "第${i}款游戏", "gradeScore" to "${(i * 7) % 10}.5", "gameType" to classes[(i - 1) % 4].second,
            "appSize" to "${10 + i}M", "classType" to classes[(i - 1) % 4].first
        )
    }

    /** the games with their apk address on this server */
    private fun withApk(server: StandInServer, list: List<Map<String, Any>>) =
        list.map { it + ("appUrl" to "${server.url()}/game/apk/${it["packageName"]}.apk") }

    @JvmStatic
    fun register(server: StandInServer) {
        val comments = HashMap<String, MutableList<Map<String, String>>>()
        // package name -> the month and its downloads
        val downloads = HashMap<String, Pair<YearMonth, Int>>()

        fun commentsOf(articleId: String) = synchronized(comments) {
            comments.getOrPut(articleId) {
                (1..3).map { mapOf("id" to "$articleId-$it", "uid" to "1000$it", "nickName" to "玩家$it", "content" to "评论$it") }
                    .toMutableList()
            }
        }

        fun monthDownloads(game: Map<String, Any>) = synchronized(downloads) {
            downloads[game["packageName"] as String]?.takeIf { it.first == YearMonth.now() }?.second ?: 0
        }

        server.on("/game/gameCenter") { call ->
            mapOf(
                "gameBannerList" to listOf(mapOf("thumb" to "", "type" to 1, "gameId" to "1", "title" to "游戏1")),
                "classList" to classes.map { mapOf("type" to it.first, "name" to it.second) },
                "gameList" to withApk(server, call.page(games, PAGE_SIZE)),
                "randPosition" to emptyList<String>(),
                "rankList" to games.sortedByDescending { it["gradeScore"] as String }.take(3),
                "rankListPosition" to 3
            )
        }
        server.on("/game/classList") { call ->
            val type = call.require("type").toInt()
            withApk(server, call.page(games.filter { it["classType"] == type }, PAGE_SIZE))
        }
        server.on("/game/like") { withApk(server, games.shuffled().take(4)) }
        server.on("/game/gameDetail") { call ->
            val id = call.require("articleId")
            withApk(server, games.filter { it["articleId"] == id }).firstOrNull() ?: throw Failure(Failure.BAD_REQUEST, "游戏不存在")
        }
        server.on("/game/rankList") { call ->
            val ranked = when (call.require("type")) {
                "1" -> games.sortedByDescending { it["gradeScore"] as String }
                "2" -> games.sortedByDescending { (it["articleId"] as String).toInt() }
                "3" -> games.sortedByDescending { monthDownloads(it) }
                else -> throw Failure(Failure.BAD_REQUEST, "未知的榜单")
            }
            withApk(server, call.page(ranked, PAGE_SIZE))
        }
        server.on("/comment/newCmtList") { call ->
            val all = commentsOf(call.require("articleId"))
            val first = call.param("page", "1") == "1"
            mapOf("hotCmtList" to if (first) all.take(1) else emptyList(), "normalCmtList" to call.page(all.drop(1), PAGE_SIZE))
        }
        server.on("/game/apk/") { call ->
            val name = call.path.substringAfterLast('/')
            val packageName = name.removeSuffix(".apk")
            synchronized(downloads) {
                val month = YearMonth.now()
                val before = downloads[packageName]?.takeIf { it.first == month }?.second ?: 0
                downloads[packageName] = month to before + 1
            }
            Call.Upload(name, "application/vnd.android.package-archive", "PK apk of $name".toByteArray())
        }
    }
}
