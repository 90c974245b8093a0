/*
 * Hands out the ApiService by asking the RetrofitClient instance to create one on each call, and
 * nothing is cached in this object.
 */
package com.app.micaihu.utils

import com.app.micaihu.api.ApiService
import h.d.net.RetrofitClient

/**
 * 服务定位器
 *
 * 该类用于应用内部获取服务
 */
object ServiceLocator {
    /**
     * 空方法，调用时仅触发类加载
     */
    @JvmStatic
    fun warmUp() {
    }

    /**
     * 获取接口
     *
     * @return 接口
     */
    @JvmStatic
    fun getService(): ApiService {
        return RetrofitClient.getInstance().create(ApiService::class.java)
    }
}
