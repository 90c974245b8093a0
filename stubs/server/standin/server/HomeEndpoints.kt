// Stand-in server: the home channels' paths: the news list of a channel (news/newsList, pages of
// PAGE by channel id in "type"; the carousel and the head videos come with page 1, the server's
// own ad articles, placed by adPosition, with every page; both only where a test seeds them), the article search (news/search),
// the exclusive list with its columns (news/exclusives), the focus news by date (news/topNewsDate)
// and the knowledge videos (video/knowledge).
package standin.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject

object HomeEndpoints {
    private const val PAGE = 10

    /** per channel id, its articles, newest first */
    private const val SEED = """
{
  "news": {
    "1": [
      {"articleId": "101", "articleType": "1", "articleTitle": "新型战机完成首飞", "commentNum": "12", "articleThumb": []},
      {"articleId": "102", "articleType": "2", "articleTitle": "海军编队远海训练", "commentNum": "3", "articleThumb": []},
      {"articleId": "103", "articleType": "1", "articleTitle": "陆军合成营实弹演习", "commentNum": "0", "articleThumb": []}
    ],
    "2": [
      {"articleId": "201", "articleType": "1", "articleTitle": "一周军事要闻回顾", "commentNum": "5", "articleThumb": []}
    ]
  },
  "exclusives": [
    {"articleId": "321", "articleType": "32", "articleTitle": "独家: 深海潜航器揭秘", "commentNum": "8", "articleThumb": []},
    {"articleId": "331", "articleType": "33", "articleTitle": "独家视频: 舰载机起降", "commentNum": "2", "articleThumb": []}
  ],
  "columns": [
    {"id": "7", "name": "军武次位面", "pic": ""}
  ],
  "topNewsDate": [
    {"date": "2024-05-02", "news": [
      {"articleDate": "2024-05-02", "articleId": "401", "articleSummary": "新舰入列", "articleTime": "09:30", "articleTitle": "新型驱逐舰入列", "articleType": "1"}
    ]},
    {"date": "2024-05-01", "news": [
      {"articleDate": "2024-05-01", "articleId": "402", "articleSummary": "联合演习", "articleTime": "18:00", "articleTitle": "多国联合演习落幕", "articleType": "1"}
    ]}
  ],
  "knowledge": [
    {"articleId": "501", "articleType": "2", "articleTitle": "坦克装甲的原理", "clickNum": "1200", "authorName": "军事课堂", "videoCurl": "http://video.example/501.mp4", "articleThumb": []}
  ],
  "carousel": {
    "1": [
      {"articleId": "191", "articleType": "1", "articleTitle": "航展开幕", "articleThumb": ["http://img.example/191.jpg"]}
    ]
  }
}
"""

    @JvmStatic
    fun register(server: StandInServer) {
        server.store.merge(SEED)
        server.on("/news/newsList") { call ->
            val channel = call.require("type")
            val page = call.param("page", "1").trim().toInt()
            val articles = call.store.`object`("news").getAsJsonArray(channel) ?: JsonArray()
            val answer = JsonObject()
            answer.add("newsList", call.page(articles, PAGE))
            if (page == 1) {
                answer.add("gameCarouselList", call.store.`object`("carousel").getAsJsonArray(channel) ?: JsonArray())
                answer.add("videoList", call.store.seed.getAsJsonObject("headVideos")?.getAsJsonArray(channel) ?: JsonArray())
            }
            answer.add("adArcList", call.store.seed.getAsJsonObject("newsAds")?.getAsJsonArray(channel) ?: JsonArray())
            answer
        }
        server.on("/news/exclusives") { call ->
            val answer = JsonObject()
            answer.add("newsList", call.page(call.store.list("exclusives"), PAGE))
            if (call.param("page", "1") == "1") {
                answer.add("columnCateList", call.store.list("columns"))
            }
            answer
        }
        server.on("/news/topNewsDate") { call ->
            call.page(call.store.list("topNewsDate"), PAGE)
        }
        server.on("/video/knowledge") { call ->
            val answer = JsonObject()
            answer.add("newsList", call.page(call.store.list("knowledge"), PAGE))
            answer
        }
        server.on("/news/search") { call ->
            val keyword = call.require("keyword")
            val found = JsonArray()
            for ((_, articles) in call.store.`object`("news").entrySet()) {
                for (article in articles.asJsonArray) {
                    if (article.asJsonObject.get("articleTitle").asString.contains(keyword)) {
                        found.add(article)
                    }
                }
            }
            call.page(found, PAGE)
        }
    }
}
