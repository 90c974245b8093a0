// Stand-in server: the home channels' paths: the news list of a channel (news/newsList, pages of
// PAGE by channel id in "type"; the carousel comes with page 1) and the article search (news/search).
package standin.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser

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
  "carousel": {
    "1": [
      {"articleId": "191", "articleType": "1", "articleTitle": "航展开幕", "articleThumb": ["http://img.example/191.jpg"]}
    ]
  }
}
"""

    @JvmStatic
    fun register(server: StandInServer) {
        val seed = JsonParser.parseString(SEED).asJsonObject
        for ((name, section) in seed.entrySet()) {
            server.store.seed.add(name, section)
        }
        server.on("/news/newsList") { call ->
            val channel = call.require("type")
            val page = call.param("page", "1").trim().toInt()
            val articles = call.store.`object`("news").getAsJsonArray(channel) ?: JsonArray()
            val answer = JsonObject()
            answer.add("newsList", slice(articles, page))
            if (page == 1) {
                answer.add("gameCarouselList", call.store.`object`("carousel").getAsJsonArray(channel) ?: JsonArray())
            }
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
            slice(found, call.param("page", "1").toInt())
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
