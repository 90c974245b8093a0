// Stand-in server: its state, in memory, seeded from Seed.JSON: the seed's sections as Gson trees
// (endpoints read and change them), the sessions (token -> uid) and the uploaded files.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Store {
    public final JsonObject seed = JsonParser.parseString(Seed.JSON).getAsJsonObject();
    public final Map<String, String> sessions = new ConcurrentHashMap<>();
    public final Map<String, Call.Upload> files = new ConcurrentHashMap<>();

    public JsonObject object(String name) {
        return seed.getAsJsonObject(name);
    }

    public JsonArray list(String name) {
        return seed.getAsJsonArray(name);
    }

    /** the item of a seed list whose field has the value, or null */
    public JsonObject find(String list, String field, String value) {
        for (JsonElement item : list(list)) {
            JsonElement v = item.getAsJsonObject().get(field);
            if (v != null && v.getAsString().equals(value)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    /** adds each section of a seed (a JSON object) to the state */
    public void merge(String json) {
        for (Map.Entry<String, JsonElement> section : JsonParser.parseString(json).getAsJsonObject().entrySet()) {
            seed.add(section.getKey(), section.getValue());
        }
    }

    /** opens a session for the account and returns its token */
    public String signIn(String uid) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, uid);
        return token;
    }
}
