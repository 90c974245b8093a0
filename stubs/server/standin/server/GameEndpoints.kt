// Stand-in server: the game centre's paths: the centre feed (game/gameCenter), category lists
// (game/classList), "guess you like" (game/like), rankings (game/rankList), a game's comments
// (comment/newCmtList), one game's page (game/gameDetail) and the apks themselves
// (game/apk/<name>.apk, a small body made here; the games carry its address as appUrl).
package standin.server

object GameEndpoints {
    const val PAGE_SIZE = 5
    private val classes = listOf(1 to "角色扮演", 2 to "策略", 3 to "射击", 4 to "休闲")

    /** id, title, class type, grade; kept in memory for the server's life */
    private val games = (1..24).map { i ->
        mapOf(
            "articleId" to "$i", "articleTitle" to "游戏$i", "appIcon" to "", "packageName" to "com.example.game$i",
            "slogan" to "第${i}款游戏", "gradeScore" to "${(i * 7) % 10}.5", "gameType" to classes[(i - 1) % 4].second,
            "appSize" to "${10 + i}M", "classType" to classes[(i - 1) % 4].first
        )
    }
    private val comments = HashMap<String, MutableList<Map<String, String>>>()

    private fun <T> page(all: List<T>, call: Call): List<T> {
        val from = ((call.param("page", "1").toIntOrNull() ?: 1) - 1) * PAGE_SIZE
        return all.drop(maxOf(from, 0)).take(PAGE_SIZE)
    }

    private fun commentsOf(articleId: String) = synchronized(comments) {
        comments.getOrPut(articleId) {
            (1..3).map { mapOf("id" to "$articleId-$it", "uid" to "1000$it", "nickName" to "玩家$it", "content" to "评论$it") }
                .toMutableList()
        }
    }

    /** the games with their apk address on this server */
    private fun withApk(server: StandInServer, list: List<Map<String, Any>>) =
        list.map { it + ("appUrl" to "${server.url()}/game/apk/${it["packageName"]}.apk") }

    @JvmStatic
    fun register(server: StandInServer) {
        server.on("/game/gameCenter") { call ->
            mapOf(
                "gameBannerList" to listOf(mapOf("thumb" to "", "type" to 1, "gameId" to "1", "title" to "游戏1")),
                "classList" to classes.map { mapOf("type" to it.first, "name" to it.second) },
                "gameList" to withApk(server, page(games, call)),
                "randPosition" to emptyList<String>(),
                "rankList" to games.sortedByDescending { it["gradeScore"] as String }.take(3),
                "rankListPosition" to 3
            )
        }
        server.on("/game/classList") { call ->
            val type = call.require("type").toInt()
            withApk(server, page(games.filter { it["classType"] == type }, call))
        }
        server.on("/game/like") { withApk(server, games.take(4)) }
        server.on("/game/gameDetail") { call ->
            val id = call.require("articleId")
            withApk(server, games.filter { it["articleId"] == id }).firstOrNull() ?: throw Failure(Failure.BAD_REQUEST, "游戏不存在")
        }
        server.on("/game/rankList") { call ->
            call.require("type")
            withApk(server, page(games.sortedByDescending { it["gradeScore"] as String }, call))
        }
        server.on("/comment/newCmtList") { call ->
            val all = commentsOf(call.require("articleId"))
            val first = call.param("page", "1") == "1"
            mapOf("hotCmtList" to if (first) all.take(1) else emptyList(), "normalCmtList" to page(all.drop(1), call))
        }
        server.on("/game/apk/") { call ->
            val name = call.path.substringAfterLast('/')
            Call.Upload(name, "application/vnd.android.package-archive", "PK apk of $name".toByteArray())
        }
    }
}
