// Stand-in server: the sign-in paths: SMS codes (user/sendCode; the code sent is the one
// captchaLogin, changePassword and boundMobile accept, once), code sign-in (a new number opens an
// account), sign-in again by uid (user/quickLogin), the number check before a reset
// (user/checkMobile) and the password reset. Codes live in the store under "sentCodes".
package standin.server

import com.google.gson.JsonObject
import java.util.Random

object LoginEndpoints {
    private val random = Random()

    @JvmStatic
    fun register(server: StandInServer) {
        server.on("/user/sendCode") { call ->
            val mobile = mobile(call)
            val code = String.format("%04d", random.nextInt(10000))
            synchronized(call.store) { codes(call.store).addProperty(mobile, code) }
            null
        }
        server.on("/user/captchaLogin") { call ->
            val mobile = mobile(call)
            useCode(call, mobile)
            val account = call.store.find("accounts", "mobile", mobile) ?: openAccount(call.store, mobile)
            CoreEndpoints.userInfo(call.store, account)
        }
        server.on("/user/quickLogin") { call ->
            val account = call.store.find("accounts", "uid", call.require("uid"))
                ?: throw Failure(Failure.BAD_REQUEST, "账号不存在")
            CoreEndpoints.userInfo(call.store, account)
        }
        server.on("/user/checkMobile") { call ->
            call.store.find("accounts", "mobile", mobile(call)) ?: throw Failure(Failure.BAD_REQUEST, "该手机号未注册")
            null
        }
        server.on("/user/changePassword") { call ->
            val mobile = mobile(call)
            val account = call.store.find("accounts", "mobile", mobile) ?: throw Failure(Failure.BAD_REQUEST, "该手机号未注册")
            useCode(call, mobile)
            account.addProperty("password", call.require("password"))
            null
        }
    }

    /** the code last sent to the number, or null (what the user reads in the SMS) */
    @JvmStatic
    fun sentCode(store: Store, mobile: String): String? = synchronized(store) {
        codes(store).get(mobile)?.asString
    }

    private fun mobile(call: Call): String {
        val mobile = call.require("mobile")
        if (!mobile.matches(Regex("1\\d{10}"))) {
            throw Failure(Failure.BAD_REQUEST, "手机号格式错误")
        }
        return mobile
    }

    /** a wrong or missing code is refused; a right one is used up */
    private fun useCode(call: Call, mobile: String) {
        val captcha = call.require("captcha")
        synchronized(call.store) {
            val sent = codes(call.store).get(mobile)?.asString
            if (sent == null || sent != captcha) {
                throw Failure(Failure.BAD_REQUEST, "验证码错误")
            }
            codes(call.store).remove(mobile)
        }
    }

    private fun codes(store: Store): JsonObject {
        if (!store.seed.has("sentCodes")) {
            store.seed.add("sentCodes", JsonObject())
        }
        return store.`object`("sentCodes")
    }

    private fun openAccount(store: Store, mobile: String): JsonObject = synchronized(store) {
        val accounts = store.list("accounts")
        var uid = 10001
        for (a in accounts) {
            uid = maxOf(uid, a.asJsonObject.get("uid").asString.toInt() + 1)
        }
        val account = JsonObject()
        account.addProperty("uid", uid.toString())
        account.addProperty("mobile", mobile)
        account.addProperty("nickName", "军迷" + mobile.substring(7))
        account.addProperty("headPic", "")
        accounts.add(account)
        account
    }
}
