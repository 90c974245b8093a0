// Stand-in server: the video room paths: a room's info with its sets and the first set's first
// page (video/svideoList, room id in "id"), and one set's videos by page (video/videoList, "id",
// "setNum", "page"). The rooms live in the store, where news/detail finds their videos.
package standin.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser

object VideoEndpoints {
    const val PAGE = 10

    private const val ROOMS = """{
  "7": {
    "columnInfo": {"icon": "", "title": "军武次位面", "desc": "每周一集, 讲透一件装备"},
    "sets": [
      {"setNum": "1", "setTitle": "第一季", "videos": [
        {"articleId": "701", "articleType": "2", "articleTitle": "主战坦克的装甲", "clickNum": "3200", "videoCurl": "http://video.example/701.mp4", "articleThumb": []},
        {"articleId": "702", "articleType": "2", "articleTitle": "航母的弹射器", "clickNum": "2800", "videoCurl": "http://video.example/702.mp4", "articleThumb": []}
      ]},
      {"setNum": "2", "setTitle": "第二季", "videos": [
        {"articleId": "711", "articleType": "2", "articleTitle": "隐身战机怎样隐身", "clickNum": "4100", "videoCurl": "http://video.example/711.mp4", "articleThumb": []}
      ]}
    ]
  }
}"""

    @JvmStatic
    fun register(server: StandInServer) {
        server.store.seed.add("rooms", JsonParser.parseString(ROOMS))
        val rooms = server.store.`object`("rooms")

        fun room(id: String): JsonObject = rooms.getAsJsonObject(id) ?: throw Failure(Failure.BAD_REQUEST, "栏目不存在")

        fun videos(room: JsonObject, setNum: String): JsonArray = room.getAsJsonArray("sets").map { it.asJsonObject }
            .firstOrNull { it["setNum"].asString == setNum }?.getAsJsonArray("videos") ?: JsonArray()

        server.on("/video/svideoList") { call ->
            val room = room(call.require("id"))
            val sets = JsonArray()
            room.getAsJsonArray("sets").forEach { s ->
                sets.add(s.asJsonObject.deepCopy().apply { remove("videos") })
            }
            JsonObject().apply {
                add("columnInfo", room["columnInfo"])
                add("setList", sets)
                add("newsList", JsonArray().apply {
                    sets.firstOrNull()?.let { set -> videos(room, set.asJsonObject["setNum"].asString).take(PAGE).forEach { add(it) } }
                })
            }
        }
        server.on("/video/videoList") { call ->
            call.page(videos(room(call.require("id")), call.require("setNum")), PAGE)
        }
    }
}
