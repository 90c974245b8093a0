// Stand-in server: the original-video channel (video/videoColumn): its videos by page, with the
// feed ad configs on page 1 (adConfig; the app puts a row for each through the ad stand-in).
package standin.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject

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
        server.store.merge(SEED)
        server.on("/video/videoColumn") { call ->
            JsonObject().apply {
                add("newsList", call.page(call.store.list("originals"), PAGE))
                add("adConfig", if (call.param("page", "1") == "1") call.store.list("originalAds") else JsonArray())
            }
        }
    }
}
