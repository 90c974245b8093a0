/*
 * Signs form requests. It copies the form fields into an ordered map, passes the map to the
 * signer, and builds a new body from what the map then holds.
 */
package app.core.net.interceptor

import com.app.micaihu.utils.ParamsSigner
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 表单请求补上公共参数并签名(ParamsSigner.signCommonParams); 已签名(带 verifyMsg)的与非表单请求原样发出
 */
class CommonParamsInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val body = request.body
        // A form that has any field named verifyMsg counts as already signed, so a request is
        // never signed twice.
        if (body !is FormBody || (0 until body.size).any { body.name(it) == "verifyMsg" }) {
            return chain.proceed(request)
        }
        // LinkedHashMap keeps the field order; a repeated field name keeps only its last value.
        val params = LinkedHashMap<String, String>()
        for (i in 0 until body.size) {
            params[body.name(i)] = body.value(i)
        }
        ParamsSigner.signCommonParams(params)
        val signed = FormBody.Builder()
        for ((key, value) in params) {
            signed.add(key, value)
        }
        // Method and URL stay the same; only the body is swapped.
        return chain.proceed(request.newBuilder().method(request.method, signed.build()).build())
    }
}
