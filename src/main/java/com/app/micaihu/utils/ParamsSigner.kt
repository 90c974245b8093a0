/*
 * Signs request parameters. signParams adds a millisecond timestamp, joins every key=value& pair
 * with keys in descending sort order, appends a fixed salt, and stores the NumberUtils.encode
 * result as verifyMsg. signCommonParams fills default imei, version and type into a ParamsMap
 * copy, signs the copy, and writes every entry back into the caller's map.
 */
package com.app.micaihu.utils

import androidx.collection.ArrayMap
import com.app.micaihu.view.utils.ParamsMap
import com.app.utils.common.IdKeys
import com.app.utils.common.NumberUtils
import java.util.Arrays

/**
 * 参数签名工具类（通过 ParamsMap 实现签名功能）
 */
object ParamsSigner {

    /**
     * 空方法，调用时仅触发类加载
     */
    @JvmStatic
    fun warmUp() {
    }

    /**
     * 参数签名方法
     * 该方法向 ParamsMap 中添加当前时间戳（timestamp），并根据排序后的全部参数生成签名（verifyMsg）
     */
    @JvmStatic
    fun signParams(paramsMap: ParamsMap?) {
        // 空值检查
        if (paramsMap == null) {
            return
        }
        // 添加当前时间戳
        paramsMap.addParam("timestamp", "" + System.currentTimeMillis())
        // 获取 ParamsMap 中的所有参数名
        val keySet: Set<*>? = paramsMap.keys
        // 将参数名放入数组
        val keys = keySet?.toTypedArray()
        // keys!! throws if ParamsMap.keys is null, and an empty key set adds no verifyMsg.
        if (keys!!.isNotEmpty()) {
            // 根据键对数组进行排序
            Arrays.sort(keys)
            // 创建 StringBuffer 用于拼接字符串
            val stringBuffer = StringBuffer()
            // Walking down from the last sorted key means keys a, b and timestamp give
            // "timestamp=…&b=…&a=…&" before the salt, so changing this order changes every
            // signature.
            var i = keys.size - 1
            // 倒序遍历数组
            while (i >= 0) {
                // 在 StringBuffer 中拼接起来
                stringBuffer.append(keys[i].toString() + "=" + paramsMap.get(keys[i]!!) + "&")
                --i
            }
            // 拼接盐值后生成签名，添加参数名为 verifyMsg 的键值对到 ParamsMap 中
            paramsMap.addParam(
                "verifyMsg",
                NumberUtils.encode(
                    stringBuffer.append("YOUR_SIGN_SALT").toString()
                )
            )
        }
    }

    /**
     * 补上公共参数(imei, version, type)后按 signParams 签名, 结果写回 params
     */
    @JvmStatic
    fun signCommonParams(params: MutableMap<String, String>) {
        val paramsMap = ParamsMap()
        paramsMap.putAll(params)
        // A default applies only where the lookup gives null, so values the caller supplied are
        // kept and signed as given.
        if (paramsMap["imei"] == null) paramsMap["imei"] = IdKeys.getImei()
        if (paramsMap["version"] == null) paramsMap["version"] = IdKeys.getVersion()
        if (paramsMap["type"] == null) paramsMap["type"] = "1"
        signParams(paramsMap)
        // All entries are copied back, including the added timestamp and verifyMsg, with each
        // value converted by toString.
        for ((key, value) in paramsMap) {
            params[key] = value.toString()
        }
    }

    /**
     * 创建 String 键和任意值的映射（使用 ArrayMap）
     *
     * @return 创建好后的映射对象
     */
    @JvmStatic
    fun newArrayMap(): ArrayMap<String, Any> {
        return ArrayMap()
    }
}
