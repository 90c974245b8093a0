/*
 * Puts the current user's token and the client version on every outgoing request.
 */
package app.core.net.interceptor

import com.app.utils.common.IdKeys
import com.app.utils.userdata.UserDataStore
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 请求头: 登录用户的 token 与客户端版本 cv
 */
class HeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // header() replaces any value already set under the same name instead of adding a second
        // one.
        return chain.proceed(
            chain.request().newBuilder()
                .header("token", UserDataStore.instance.token)
                .header("cv", IdKeys.getClientVersion())
                .build()
        )
    }
}
