/*
 * Server reply envelope holding a status code, a payload and a message, where only code 0 marks
 * success.
 */
package com.app.http.bean

import java.io.Serializable

data class BaseBean<T>(
    var code: Int? = -1,
    var data: T?,
    var msg: String?
) : Serializable {

    //code为0即成功
    fun isSuccess(): Boolean {
        // Null and the default -1 both give false.
        return code != null && code == 0
    }

    // Kotlin 调用方也以属性形式读取
    @get:JvmName("successful")
    val isSuccess: Boolean
        get() = isSuccess()

}
