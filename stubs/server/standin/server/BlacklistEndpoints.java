// Stand-in server: an account's blacklist (my/blackList), paged by page (PAGE_SIZE a page), or
// whole with getAll=1, from the seed's blacklists section (uid -> blocked users).
package standin.server;

import com.google.gson.JsonArray;

final class BlacklistEndpoints {
    static final int PAGE_SIZE = 5;

    private BlacklistEndpoints() {
    }

    static void register(StandInServer server) {
        server.on("/my/blackList", call -> {
            JsonArray all = call.store.object("blacklists").getAsJsonArray(call.require("uid"));
            if (all != null && "1".equals(call.param("getAll", "0"))) {
                return all;
            }
            return call.page(all, PAGE_SIZE);
        });
    }
}
