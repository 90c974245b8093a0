// Stand-in server: the ranking paths: the video ranking by play count (video/rankList, pages of
// PAGE by "page"), the latest videos (video/revisionVideo, one batch; "mark" only tells a pull-down)
// and the hot-news articles served by news/newsList under type "7".
package standin.server

import com.google.gson.JsonArray
import com.google.gson.JsonParser

object RankEndpoints {
    private const val PAGE = 10

    /** videos newest first; the hot news of news/newsList type 7 */
    private const val SEED = """
{
  "rankVideos": [
    {"articleId": "801", "articleTitle": "歼击机夜间起降", "clickNum": "5200", "articleThumb": []},
    {"articleId": "802", "articleTitle": "两栖突击车泛水", "clickNum": "9100", "articleThumb": []},
    {"articleId": "803", "articleTitle": "狙击手的伪装", "clickNum": "7600", "articleThumb": []}
  ],
  "hotNews": [
    {"articleId": "821", "articleType": "1", "articleTitle": "远程火箭炮齐射", "commentNum": "48", "articleThumb": []},
    {"articleId": "822", "articleType": "1", "articleTitle": "潜艇水下补给", "commentNum": "31", "articleThumb": []}
  ]
}
"""

    @JvmStatic
    fun register(server: StandInServer) {
        val seed = JsonParser.parseString(SEED).asJsonObject
        server.store.seed.add("rankVideos", seed["rankVideos"])
        server.store.`object`("news").add("7", seed["hotNews"])

        server.on("/video/rankList") { call ->
            call.page(call.store.list("rankVideos").map { it.asJsonObject }
                .sortedByDescending { it["clickNum"].asString.toLong() }, PAGE)
        }
        server.on("/video/revisionVideo") { call ->
            val part = JsonArray()
            call.store.list("rankVideos").take(PAGE).forEach { part.add(it.deepCopy()) }
            part
        }
    }
}
