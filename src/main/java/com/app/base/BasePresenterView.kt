/*
 * Gives a BaseLayoutView a presenter. The base runs prepareView first on each attach, which
 * creates the presenter and attaches this view. onDetachedFromWindow detaches and clears it, so
 * each attach gets a new presenter. Loading and error callbacks are no-ops, and
 * getLifecycleProvider returns null.
 */
package com.app.base

import android.content.Context
import android.view.View
import lifecycle.LifecycleProvider
import com.app.base.mvp.BasePresenter
import com.app.base.mvp.BaseView
import java.util.HashMap

/**
 * 带 Presenter 的 LayoutView 基类
 */
abstract class BasePresenterView<V : BaseView, P : BasePresenter<V>>(context: Context) : BaseLayoutView(context), BaseView{
    private var viewCache: HashMap<Int, View?>? = null

    protected var mPresenter : P? = null

    protected abstract fun getPresenter(): P

    /**
     * A subclass that overrides prepareView must call super, or mPresenter stays null through
     * initView and initListener.
     */
    override fun prepareView() {
        mPresenter = getPresenter()
        if (null != mPresenter) {
            mPresenter?.attachView(this as V)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (null != mPresenter) {
            mPresenter?.detachView()
        }
        mPresenter = null
    }

    override fun onError(throwable: Throwable?) {

    }

    override fun showErrorView(error: String) {

    }

    override fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Keeps its own cache, separate from BaseLayoutView's private one. Null results are stored and
     * looked up again on the next call.
     */
    override fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById<View>(id)
            viewCache!![id] = view
        }
        return view
    }

    override fun <T> getLifecycleProvider(): LifecycleProvider<T>? {
        return null
    }

    override fun showLoading(loadingText: String) {

    }

    override fun hideLoading() {

    }
}
