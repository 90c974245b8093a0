/*
 * Keeps a weak link to its page and runs request observables for it: subscribe casts the stream
 * and hands it, with RxLifecycleUtils.ioMainTransformer(), to subscribeWithCallback. That method
 * binds the subscription to the page's AutoDispose converter when one exists. It then sends each
 * result or failure to the callback before calling hideLoading on the page, if the page is still
 * held. Without attachView, requests still run, but with no lifecycle binding and no hideLoading.
 */
package com.app.base.mvp

import autodispose2.AutoDisposeConverter
import h.d.net.CallbackObserver
import h.d.net.ResultCallback
import h.d.net.RxLifecycleUtils
import java.lang.ref.WeakReference
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableTransformer

/**
 * 最简的presenter基类
 */
open class BasePresenter<V : BaseView> {

    private var viewReference: WeakReference<V>? = null

    val view: V?
        get() = viewReference?.get()

    fun attachView(view: V) {
        viewReference = WeakReference(view)
    }

    fun detachView() {
        // Clearing empties the weak reference, so view turns null and any later callback skips
        // hideLoading.
        viewReference?.clear()
    }

    fun <T> subscribe(observable: Observable<out T>, observer: ResultCallback<T>) {
        @Suppress("UNCHECKED_CAST") // an Observable only hands values out
        subscribeWithCallback(observable as Observable<T>, observer, RxLifecycleUtils.ioMainTransformer())
    }

    /**
     * 所有网络响应的统一添加回调
     */
    private fun <T> subscribeWithCallback(observable: Observable<T>, callback: ResultCallback<T>?, compose: ObservableTransformer<T, T>) {
        // This is null when no view was attached or the reference was cleared, and either case
        // takes the unbound branch below.
        val provider: AutoDisposeConverter<T>? = view?.getLifecycleProvider()
        if (provider == null) {//页面不绑定生命周期
            val observableTemp = observable.compose(compose)
            observableTemp.subscribe(object : CallbackObserver<T>() {

                override fun onFailed(e: Throwable?) {
                    callback?.onFailed(e)
                    view?.hideLoading()
                }

                override fun onSuccess(result: T) {
                    callback?.onSuccess(result)
                    view?.hideLoading()
                }
            })
        } else {//页面绑定生命周期
            // AutoDispose disposes this subscription when the page's lifecycle scope ends, and
            // after that neither callback runs.
            val observableTemp = observable.compose(compose).to(view?.getLifecycleProvider<T>())
            observableTemp.subscribe(object : CallbackObserver<T>() {

                override fun onFailed(e: Throwable?) {
                    callback?.onFailed(e)
                    view?.hideLoading()
                }

                override fun onSuccess(result: T) {
                    callback?.onSuccess(result)
                    view?.hideLoading()
                }
            })
        }

    }

    /** 子类在回调里以 stopLoading 关闭加载框 */
    protected fun BaseView.stopLoading() = hideLoading()
}
