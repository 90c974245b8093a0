/*
 * Adds a presenter to BaseFragment by overriding initData. BaseFragment.onViewCreated calls
 * initData after handleArguments and before initView and initListener, so the presenter is ready
 * in those hooks and in loadData. In onDestroy the presenter is detached and cleared, and a
 * separate view cache is cleared with the view.
 */
package com.app.base

import android.view.View
import com.app.base.mvp.BasePresenter
import com.app.base.mvp.BaseView
import java.util.HashMap

/**
 * MVP Fragment基类，不需要MVP的就继承BaseFragment
 */
abstract class BaseMvpFragment<V : BaseView, P : BasePresenter<V>> : BaseFragment() {


    /**
     * 创建出P层
     */
    protected abstract fun createPresenter(): P

    protected var presenter: P? = null
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * A subclass that overrides initData must call super, or presenter stays null.
     */
    override fun initData() {
        presenter = createPresenter()
        if (null != presenter) {
            presenter!!.attachView(this as V)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        hideLoading()
        if (null != presenter) {
            presenter!!.detachView()
        }
        presenter = null
    }


    override fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        return if (view == null) {
            view = getView()
            if (view == null) {
                null
            } else {
                view = view.findViewById(id)
                viewCache!![id] = view
                view
            }
        } else {
            view
        }
    }
}
