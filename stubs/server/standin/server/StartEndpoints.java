// Stand-in server: the paths of the main screen's tabs: the discover entries (sys/arms) and the
// honour dot (my/medal); the message categories behind the badge are MineEndpoints'.
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class StartEndpoints {
    private StartEndpoints() {
    }

    static void register(StandInServer server) {
        server.on("/sys/arms", call -> call.store.object("arms"));
        server.on("/my/medal", call -> {
            // the dot shows while the user has medals not yet seen
            String uid = call.require("uid");
            boolean unseen = false;
            for (JsonElement u : call.store.list("medalUnseen")) {
                unseen |= u.getAsString().equals(uid);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("status", unseen);
            return answer;
        });
    }
}
