/*
 * Groups string keys by purpose, covering user data, channel and secret key names, as compile-time
 * constants nested inside an otherwise empty Constants.
 */
package h.d.constants

/**
 * 常量
 */
class Constants {
    /** 用户信息常量 */
    object UserKeys {
        const val userInfo = "userInfo"
        const val userTask = "userTask"
        const val military = "military"
        const val lastUserInfo = "lastUserInfo"
    }

    /** 渠道常量 */
    object ChannelKeys {
        const val channel = "channel"
    }

    /** 密钥常量 */
    object SecretKeys {
        const val secretKey = "secret_key"
    }
}
