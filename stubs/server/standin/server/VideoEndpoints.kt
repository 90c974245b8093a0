// Stand-in server: the video room paths: a room's info with its sets and the first set's first
// page (video/svideoList, room id in "id"), and one set's videos by page (video/videoList, "id",
// "setNum", "page"). State in memory, one set of rooms per server.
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
        {"articleId": "701", "articleType": "2", "articleTitle": "主战坦克的装甲", "clickNum": "3200", "articleThumb": []},
        {"articleId": "702", "articleType": "2", "articleTitle": "航母的弹射器", "clickNum": "2800", "articleThumb": []}
      ]},
      {"setNum": "2", "setTitle": "第二季", "videos": [
        {"articleId": "711", "articleType": "2", "articleTitle": "隐身战机怎样隐身", "clickNum": "4100", "articleThumb": []}
      ]}
    ]
  }
}"""

    @JvmStatic
    fun register(server: StandInServer) {
        val rooms = JsonParser.parseString(ROOMS).asJsonObject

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
                add("newsList", sets.firstOrNull()?.let { slice(videos(room, it.asJsonObject["setNum"].asString), 1) } ?: JsonArray())
            }
        }
        server.on("/video/videoList") { call ->
            slice(videos(room(call.require("id")), call.require("setNum")), call.param("page", "1").toInt())
        }
    }

    private fun slice(all: JsonArray, page: Int): JsonArray {
        val part = JsonArray()
        for (i in (page - 1) * PAGE until minOf(all.size(), page * PAGE)) {
            part.add(all.get(i))
        }
        return part
    }
}
