/*
 * Keeps the user's cached strings in the default SPUtils store, one key per property, and reads
 * token and uid out of the stored userInfo JSON on every access. Nothing is held in memory, so
 * each get reads SharedPreferences and each set writes straight through.
 */
package com.app.utils.userdata

import com.blankj.utilcode.util.JsonUtils
import com.blankj.utilcode.util.SPUtils

/**
 * Simple accessors for the cached user data stored in SP.
 */
class UserDataStore private constructor() {
    var userInfo: String
        get() = SPUtils.getInstance().getString("userInfo")
        set(value) {
            // The true flag makes SPUtils commit synchronously instead of applying in the
            // background.
            SPUtils.getInstance().put("userInfo", value, true)
        }

    var lastUserInfo: String
        get() = SPUtils.getInstance().getString("lastUserInfo")
        set(value) {
            SPUtils.getInstance().put("lastUserInfo", value, true)
        }

    var userTask: String
        get() = SPUtils.getInstance().getString("userTask")
        set(value) {
            SPUtils.getInstance().put("userTask", value, true)
        }

    var military: String
        get() = SPUtils.getInstance().getString("military")
        set(value) {
            SPUtils.getInstance().put("military", value, true)
        }

    val token: String
        get() {
            val userInfoStr = userInfo
            // An empty userInfo, which is what the SPUtils getter returns when the key is absent,
            // gives an empty token without parsing; the third argument is the fallback when the
            // field is missing.
            return if (userInfoStr.isNotEmpty()) {
                JsonUtils.getString(userInfoStr, "token", "")
            } else {
                ""
            }
        }

    val uid: String
        get() {
            val userInfoStr = userInfo
            return if (userInfoStr.isNotEmpty()) {
                JsonUtils.getString(userInfoStr, "uid", "")
            } else {
                ""
            }
        }

    companion object {
        /**
         * Renaming the getter to instance() keeps it from clashing on the JVM with the explicit
         * getInstance() below.
         */
        @get:JvmName("instance")
        val instance: UserDataStore by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            UserDataStore()
        }

        // Java 与 Kotlin 调用方都写 getInstance()
        @JvmStatic
        fun getInstance(): UserDataStore = instance
    }
}
