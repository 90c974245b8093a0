// Stand-in server: the original-video channel (video/videoColumn): its videos by page, with the
// feed ad configs on page 1 (adConfig; the app puts a row for each through the ad stand-in).
package standin.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser

object ChannelEndpoints {
    private const val PAGE = 10

    private const val SEED = """
{
  "originals": [
    {"articleId": "601", "articleType": "2", "articleTitle": "原创: 步兵战车的一天", "clickNum": "980", "commentNum": "4", "praiseNum": "15", "authorName": "军武原创", "videoCurl": "http://video.example/601.mp4", "articleThumb": []},
    {"articleId": "602", "articleType": "2", "articleTitle": "原创: 雷达如何发现目标", "clickNum": "760", "commentNum": "1", "praiseNum": "8", "authorName": "军武原创", "videoCurl": "http://video.example/602.mp4", "articleThumb": []}
  ],
  "originalAds": [
    {"adId": "feed-express-1", "adType": "1", "style": "1", "title": ""}
  ]
}
"""

    @JvmStatic
    fun register(server: StandInServer) {
        val seed = JsonParser.parseString(SEED).asJsonObject
        for ((name, section) in seed.entrySet()) {
            server.store.seed.add(name, section)
        }
        server.on("/video/videoColumn") { call ->
            val page = call.param("page", "1").toInt()
            val all = call.store.list("originals")
            val part = JsonArray()
            for (i in (page - 1) * PAGE until minOf(all.size(), page * PAGE)) {
                part.add(all.get(i))
            }
            JsonObject().apply {
                add("newsList", part)
                add("adConfig", if (page == 1) call.store.list("originalAds") else JsonArray())
            }
        }
    }
}
