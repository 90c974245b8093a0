/*
 * Redirects requests for hosts named example or ending in .example to the server given in a system
 * property, keeping path and query.
 */
package app.core.net.interceptor

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 服务器地址设置: 系统属性 app.server (如 http://127.0.0.1:8080) 设了时, 所有 *.example 主机的请求改发到它;
 * 没设时地址不变.
 */
class ServerHost : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = rewrite(request.url.toString())
        // The request is rebuilt only when the URL actually changed.
        return chain.proceed(if (url == request.url.toString()) request else request.newBuilder().url(url).build())
    }

    companion object {
        const val PROPERTY = "app.server"

        @JvmStatic
        fun rewrite(url: String): String {
            // The property is read on every call, so setting it while the app runs takes effect on
            // the next request.
            val server = System.getProperty(PROPERTY)
            if (server.isNullOrEmpty()) return url
            val parsed = url.toHttpUrl()
            if (parsed.host != "example" && !parsed.host.endsWith(".example")) return url
            val target = server.toHttpUrl()
            return parsed.newBuilder().scheme(target.scheme).host(target.host).port(target.port).build().toString()
        }
    }
}
