/*
 * Builds one shared Retrofit instance, created lazily under a lock, whose create method turns
 * service interfaces into implementations. Requests go through an OkHttp client with four
 * application interceptors. Bodies are converted with Gson, and RxJava 3 return types are
 * supported, so service methods can return Observables.
 */
package h.d.net

import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import app.core.net.interceptor.CommonParamsInterceptor
import app.core.net.interceptor.HeaderInterceptor
import app.core.net.interceptor.RetryInterceptor
import app.core.net.interceptor.ServerHost

/**
 * 网络请求服务配置
 */
class RetrofitClient {
    companion object {
        private val instance = lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { RetrofitClient() }

        fun getInstance(): RetrofitClient {
            return instance.value
        }
    }

    // Header 拦截器
    private fun createFirstInterceptor(): Interceptor {
        return HeaderInterceptor()
    }

    // 重试拦截器
    private fun createSecondInterceptor() : Interceptor  {
        return RetryInterceptor()
    }

    // 请求参数拦截器
    private fun createThirdInterceptor(): Interceptor {
        return CommonParamsInterceptor()
    }

    // 初始化 OKHttpClient
    private fun createOkHttpClient(): OkHttpClient {
        // Interceptors run in the order they are added: header, retry, common params, then
        // ServerHost, so reordering these calls changes what each one sees. Connect, read and
        // write each time out after 10 seconds.
        val clientBuilder = OkHttpClient.Builder()
            .addInterceptor(createFirstInterceptor())
            .addInterceptor(createSecondInterceptor())
            .addInterceptor(createThirdInterceptor())
            .addInterceptor(ServerHost())
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .build()
        // Caps concurrent asynchronous calls on this client's dispatcher at 20; any further calls
        // wait in its queue.
        clientBuilder.dispatcher.maxRequests = 20
        return clientBuilder
    }


    /** retrofit */
    private val retrofit = Retrofit.Builder()
        .client(createOkHttpClient())
        .baseUrl("https://api.service.example/")
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
        .build()


    /**
     * 创建服务 [T]
     */
    public fun <T> create(service: Class<T>): T = retrofit.create(service)
}
