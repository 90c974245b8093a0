// Stand-in server: the sign-in paths: SMS codes (user/sendCode; the code sent is the one
// captchaLogin, changePassword and boundMobile accept, once), code sign-in (a new number opens an
// account), sign-in again by uid (user/quickLogin), the number check before a reset
// (user/checkMobile), the password reset, one-key sign-in by a carrier token (user/flashlogin;
// tokens under "carrierTokens"), WeChat/QQ/Weibo sign-in by openid (user/weiLogin; a new openid
// opens an account with no number), binding a number to the signed-in account by code or carrier
// token (user/boundMobile, user/flashBoundMobile; a number another account has is answered with
// the conflict), the merge that settles it (user/setMainUser) and the number change
// (user/changeMobile). Codes live in the store under "sentCodes".
package standin.server

import com.google.gson.JsonObject
import java.util.Random

object LoginEndpoints {
    private val random = Random()
    /** the answer's code when the number to bind belongs to another account */
    private const val CONFLICT = 3

    @JvmStatic
    fun register(server: StandInServer) {
        server.on("/user/sendCode") { call ->
            // type 3 (change number): the code goes to the new number, which changeMobile checks
            val mobile = mobile(call, if (call.param("type", "") == "3") "newMobile" else "mobile")
            val code = String.format("%04d", random.nextInt(10000))
            synchronized(call.store) { codes(call.store).addProperty(mobile, code) }
            null
        }
        server.on("/user/captchaLogin") { call ->
            val mobile = mobile(call)
            useCode(call, mobile)
            val account = call.store.find("accounts", "mobile", mobile) ?: openAccount(call.store, mobile)
            CoreEndpoints.userInfo(call, account)
        }
        server.on("/user/quickLogin") { call ->
            val account = call.store.find("accounts", "uid", call.require("uid"))
                ?: throw Failure(Failure.BAD_REQUEST, "账号不存在")
            CoreEndpoints.userInfo(call, account)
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
        server.on("/user/flashlogin") { call ->
            val mobile = carrierNumber(call)
            val account = call.store.find("accounts", "mobile", mobile) ?: openAccount(call.store, mobile)
            CoreEndpoints.userInfo(call, account)
        }
        server.on("/user/weiLogin") { call ->
            val key = "openid" + call.require("fromType")
            val openid = call.require("openid")
            val account = call.store.find("accounts", key, openid) ?: synchronized(call.store) {
                openAccount(call.store, "").also {
                    it.addProperty(key, openid)
                    it.addProperty("nickName", call.param("nickname", it.get("nickName").asString))
                    it.addProperty("headPic", call.param("avatar", ""))
                }
            }
            CoreEndpoints.userInfo(call, account)
        }
        server.on("/user/boundMobile") { call ->
            val mobile = mobile(call)
            useCode(call, mobile)
            bind(call, mobile)
        }
        server.on("/user/flashBoundMobile") { call -> bind(call, carrierNumber(call)) }
        server.on("/user/setMainUser") { call ->
            synchronized(call.store) {
                val master = call.store.find("accounts", "uid", call.require("masterUid"))
                val slave = call.store.find("accounts", "uid", call.require("slaveUid"))
                if (master == null || slave == null || master === slave) {
                    throw Failure(Failure.BAD_REQUEST, "账号不存在")
                }
                // the kept account takes the number and the third-party logins the other had
                for ((field, value) in slave.entrySet()) {
                    if ((field == "mobile" || field.startsWith("openid")) && (master.get(field)?.asString ?: "").isEmpty()) {
                        master.add(field, value)
                    }
                }
                call.store.list("accounts").remove(slave)
                CoreEndpoints.userInfo(call, master)
            }
        }
        server.on("/user/changeMobile") { call ->
            val account = call.store.find("accounts", "uid", call.require("uid")) ?: throw Failure(Failure.BAD_REQUEST, "账号不存在")
            val mobile = mobile(call)
            if (call.store.find("accounts", "mobile", mobile) != null) {
                throw Failure(Failure.BAD_REQUEST, "该手机号已注册")
            }
            useCode(call, mobile)
            synchronized(call.store) { account.addProperty("mobile", mobile) }
            null
        }
    }

    /**
     * gives the signed-in account (uid) the number; when another account has it, the answer is the
     * conflict (code CONFLICT with both accounts as data), which user/setMainUser settles
     */
    private fun bind(call: Call, mobile: String): Any? = synchronized(call.store) {
        val account = call.store.find("accounts", "uid", call.require("uid")) ?: throw Failure(Failure.BAD_REQUEST, "账号不存在")
        val clash = call.store.find("accounts", "mobile", mobile)
        if (clash == null) {
            account.addProperty("mobile", mobile)
            return null
        }
        val conflict = JsonObject()
        conflict.add("currentUser", card(account, "当前登录账号"))
        conflict.add("clashUser", card(clash, "该手机号已绑定的账号"))
        // Failure answers carry no data, so the error answer is sent as a body of its own
        val answer = JsonObject()
        answer.addProperty("code", CONFLICT)
        answer.addProperty("msg", "该手机号已绑定其他账号")
        answer.add("data", conflict)
        Call.Upload("conflict", "application/json; charset=utf-8", answer.toString().toByteArray())
    }

    private fun card(account: JsonObject, desc: String): JsonObject {
        val card = JsonObject()
        for (field in listOf("uid", "mobile", "nickName", "headPic")) {
            card.addProperty(field, account.get(field)?.asString ?: "")
        }
        for (field in listOf("gold", "score")) {
            card.addProperty(field, "0")
        }
        for (field in listOf("militaryRank", "militaryTime", "rankIcon", "rankName", "registerTime")) {
            card.addProperty(field, "")
        }
        card.addProperty("clashDesc", desc)
        return card
    }

    /** the token the carrier gives for the number on this phone (what the one-key page hands over) */
    @JvmStatic
    fun carrierToken(store: Store, mobile: String): String = synchronized(store) {
        val token = java.util.UUID.randomUUID().toString().replace("-", "")
        section(store, "carrierTokens").addProperty(token, mobile)
        token
    }

    /** the number a carrier token stands for; each token is good once */
    private fun carrierNumber(call: Call): String = synchronized(call.store) {
        section(call.store, "carrierTokens").remove(call.require("token"))?.asString
            ?: throw Failure(Failure.BAD_REQUEST, "一键登录失败")
    }

    /** the code last sent to the number, or null (what the user reads in the SMS) */
    @JvmStatic
    fun sentCode(store: Store, mobile: String): String? = synchronized(store) {
        codes(store).get(mobile)?.asString
    }

    private fun mobile(call: Call, field: String = "mobile"): String {
        val mobile = call.require(field)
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

    private fun codes(store: Store): JsonObject = section(store, "sentCodes")

    private fun section(store: Store, name: String): JsonObject {
        if (!store.seed.has(name)) {
            store.seed.add(name, JsonObject())
        }
        return store.`object`(name)
    }

    /** a new account with what every account carries: its branch (militaryType, "0" until a sign-in sends one) and its task panel */
    private fun openAccount(store: Store, mobile: String): JsonObject = synchronized(store) {
        val accounts = store.list("accounts")
        var uid = 10001
        for (a in accounts) {
            uid = maxOf(uid, a.asJsonObject.get("uid").asString.toInt() + 1)
        }
        val account = JsonObject()
        account.addProperty("uid", uid.toString())
        account.addProperty("mobile", mobile)
        account.addProperty("nickName", "军迷" + (if (mobile.isEmpty()) uid.toString() else mobile.substring(7)))
        account.addProperty("headPic", "")
        account.addProperty("militaryType", "0")
        account.add("task", TaskEndpoints.newTask())
        accounts.add(account)
        account
    }
}
