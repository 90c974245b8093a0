// Stand-in server: the detail screens' paths: an article by id (news/detail: the article as any
// seeded list holds it, its body, its pictures and, for a video, its address) and a gallery by id
// (news/gallery: its pictures, the galleries recommended after it and the next one). The
// comments come from comment/newCmtList (GameEndpoints).
package standin.server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject

object DetailEndpoints {

    /** bodies per article id; galleries per gallery id */
    private const val SEED = """
{
  "articleBodies": {
    "101": {"content": "<p>新型战机今日完成首飞, 各项数据正常.</p>", "imageList": ["http://img.example/101-1.jpg", "http://img.example/101-2.jpg", "http://img.example/101-3.jpg"]},
    "102": {"content": "<p>海军编队赴远海开展训练.</p>", "imageList": []},
    "331": {"content": "<p>舰载机在甲板上起飞与着舰.</p>", "imageList": [], "videoUrl": "http://video.example/331.mp4"}
  },
  "galleries": {
    "601": {"articleTitle": "航展图集", "galleryList": [{"galleryUrl": "http://img.example/601-1.jpg"}, {"galleryUrl": "http://img.example/601-2.jpg"}],
            "recommendGallery": [{"articleId": "602", "articleTitle": "阅兵图集", "articleThumb": "http://img.example/602-1.jpg"}], "nextArticleId": "602"},
    "602": {"articleTitle": "阅兵图集", "galleryList": [{"galleryUrl": "http://img.example/602-1.jpg"}], "recommendGallery": [], "nextArticleId": ""}
  }
}
"""

    @JvmStatic
    fun register(server: StandInServer) {
        server.store.merge(SEED)
        server.on("/news/detail") { call ->
            val id = call.require("articleId")
            val article = find(call.store.seed, id)?.deepCopy() ?: throw Failure(Failure.BAD_REQUEST, "文章不存在")
            val body = call.store.`object`("articleBodies").getAsJsonObject(id)
            body?.get("videoUrl")?.let { article.add("videoUrl", it) }
            JsonObject().apply {
                add("article", article)
                addProperty("content", body?.get("content")?.asString ?: "<p>" + article["articleTitle"].asString + "</p>")
                add("imageList", body?.getAsJsonArray("imageList") ?: JsonArray())
            }
        }
        server.on("/news/gallery") { call ->
            call.store.`object`("galleries").getAsJsonObject(call.require("articleId"))
                ?: throw Failure(Failure.BAD_REQUEST, "图集不存在")
        }
    }

    /** the first article with this id in any seeded list */
    private fun find(tree: JsonElement, id: String): JsonObject? {
        if (tree.isJsonObject) {
            val o = tree.asJsonObject
            if (o["articleId"]?.takeIf { it.isJsonPrimitive }?.asString == id && o.has("articleTitle") && o.has("articleType")) {
                return o
            }
            return o.entrySet().firstNotNullOfOrNull { find(it.value, id) }
        }
        if (tree.isJsonArray) {
            return tree.asJsonArray.firstNotNullOfOrNull { find(it, id) }
        }
        return null
    }
}
