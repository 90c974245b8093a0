/*
 * Contract a page offers its presenter: closing loading, showing errors, and an optional lifecycle
 * converter.
 */
package com.app.base.mvp

import autodispose2.AutoDisposeConverter

/**
 * 页面基类,所有页面的通用函数
 */
interface BaseView {
    fun hideLoading()
    fun onError(throwable: Throwable?)
    fun <T> getLifecycleProvider(): AutoDisposeConverter<T>?
    fun showLoading(loadingText: String = "")
    fun showErrorView(error: String = "")
}
