// Stand-in server: the paths of networking itself: password sign-in (sessions), uploads and the
// files they stored (an upload of type 1 is the account's new avatar, headPic), and the start-up
// config (sys/appStartUp, sys/channel).
package standin.server;

import com.google.gson.JsonObject;

import java.util.UUID;

final class CoreEndpoints {
    private CoreEndpoints() {
    }

    static void register(StandInServer server) {
        server.on("/user/login", call -> {
            String mobile = call.require("mobile");
            String password = call.require("password");
            JsonObject account = call.store.find("accounts", "mobile", mobile);
            if (account == null) {
                throw new Failure(Failure.BAD_REQUEST, "账号不存在");
            }
            if (!account.get("password").getAsString().equals(password)) {
                throw new Failure(Failure.BAD_REQUEST, "密码错误");
            }
            return userInfo(call, account);
        });
        server.on("/user/upFile", call -> {
            String uid = call.uid();
            Call.Upload file = call.files.get("filename");
            if (file == null) {
                throw new Failure(Failure.BAD_REQUEST, "缺少文件");
            }
            String path = "/files/" + UUID.randomUUID().toString().replace("-", "") + "/" + file.name;
            call.store.files.put(path, file);
            JsonObject result = new JsonObject();
            result.addProperty("url", server.url() + path);
            JsonObject account = call.store.find("accounts", "uid", uid);
            if ("1".equals(call.param("type", "")) && account != null) {
                synchronized (call.store) {
                    account.addProperty("headPic", server.url() + path);
                }
            }
            return result;
        });
        server.on("/files/", call -> {
            Call.Upload file = call.store.files.get(call.path);
            if (file == null) {
                throw new Failure(Failure.BAD_REQUEST, "文件不存在");
            }
            return file;
        });
        server.on("/sys/appStartUp", call -> {
            call.require("imei");
            call.require("type");
            return call.store.object("appControl");
        });
        server.on("/sys/channel", call -> call.store.list("channels"));
    }

    /** the account as UserInfor, with a new session's token; the branch a sign-in sends (military) is kept as its militaryType */
    static JsonObject userInfo(Call call, JsonObject account) {
        String military = call.param("military", "");
        if (!military.isEmpty()) {
            synchronized (call.store) {
                account.addProperty("militaryType", military);
            }
        }
        JsonObject user = account.deepCopy();
        user.remove("password");
        user.addProperty("token", call.store.signIn(account.get("uid").getAsString()));
        return user;
    }
}
