package com.app.micaihu.view.utils

import androidx.collection.ArrayMap

/**
 * 请求参数表, 可直接传给 ApiService, 由 ParamsSigner 签名
 */
class ParamsMap : ArrayMap<String, Any>() {
    fun addParam(key: String, value: String) {
        put(key, value)
    }
}
