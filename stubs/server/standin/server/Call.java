// Stand-in server: one request as an endpoint sees it: the query, form and multipart fields in
// one map, the uploaded files, the headers, and the state of the server.
package standin.server;

import com.sun.net.httpserver.HttpExchange;

import com.google.gson.JsonArray;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Call {
    public final String path;
    public final Map<String, String> params = new HashMap<>();
    public final Map<String, Upload> files = new HashMap<>();
    public final Store store;
    final HttpExchange exchange;

    Call(String path, HttpExchange exchange, Store store) {
        this.path = path;
        this.exchange = exchange;
        this.store = store;
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /** a field that must be there and not empty */
    public String require(String name) {
        String value = params.get(name);
        if (value == null || value.isEmpty()) {
            throw new Failure(Failure.BAD_REQUEST, "缺少参数 " + name);
        }
        return value;
    }

    public String param(String name, String def) {
        String value = params.get(name);
        return value == null ? def : value;
    }

    /** the page'th size items of a list (the "page" field, from 1) */
    public <T> List<T> page(List<T> all, int size) {
        int from = Math.min(Math.max((Integer.parseInt(param("page", "1").trim()) - 1) * size, 0), all.size());
        return all.subList(from, Math.min(from + size, all.size()));
    }

    /** page(all, size) of a JSON list; none for no list */
    public JsonArray page(JsonArray all, int size) {
        JsonArray part = new JsonArray();
        if (all != null) {
            page(all.asList(), size).forEach(part::add);
        }
        return part;
    }

    /** the signed-in account's uid, from the token header or field */
    public String uid() {
        String token = header("token");
        if (token == null || token.isEmpty()) {
            token = params.get("token");
        }
        String uid = token == null ? null : store.sessions.get(token);
        if (uid == null) {
            throw new Failure(Failure.NOT_SIGNED_IN, "请先登录");
        }
        return uid;
    }

    /** a file sent in a multipart body */
    public static class Upload {
        public final String name;
        public final String type;
        public final byte[] bytes;

        Upload(String name, String type, byte[] bytes) {
            this.name = name;
            this.type = type;
            this.bytes = bytes;
        }
    }
}
