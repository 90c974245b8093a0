/*
 * Sends a request again after an IOException or a 5xx response; both kinds of failure count
 * against one shared limit.
 */
package app.core.net.interceptor

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 失败重试: 连接出错或服务器 5xx 时最多再试 maxRetry 次
 */
class RetryInterceptor(private val maxRetry: Int = 2) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        var retried = 0
        while (true) {
            val response = try {
                chain.proceed(chain.request())
            } catch (e: IOException) {
                if (retried++ >= maxRetry) throw e
                continue
            }
            // With maxRetry 2 there are at most three attempts and the last 5xx response is
            // returned; earlier ones are closed so their connection is freed before the next try.
            if (response.code < 500 || retried++ >= maxRetry) return response
            response.close()
        }
    }
}
