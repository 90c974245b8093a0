/*
 * Adds a presenter to BaseActivity, created and attached in initListeners. In onDestroy the
 * loading dialog is hidden and the presenter is detached and cleared before the activity's own
 * teardown. Loading callbacks are backed by a LoadingDialog, and a separate id-to-view cache is
 * kept over the activity window.
 */
package com.app.base

import android.view.View
import lifecycle.LifecycleProvider
import com.app.base.mvp.BasePresenter
import com.app.base.mvp.BaseView
import com.app.widget.dialog.LoadingDialog
import h.d.net.RxLifecycleUtils
import java.util.HashMap

/**
 * MVP Activity基类，不需要MVP的就继承BaseActivity
 */
abstract class BaseMvpActivity<V : BaseView, P : BasePresenter<V>> : BaseActivity(), BaseView {
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * 创建出P层
     */
    protected abstract fun createPresenter(): P

    protected var presenter: P? = null


    private val loadingDialog: LoadingDialog by lazy { LoadingDialog() }


    override fun initListeners() {
        presenter = createPresenter()
        if (null != presenter) {
            // At runtime the cast is checked only against BaseView, so the subclass must itself
            // implement V for the presenter's V-typed calls to work.
            presenter?.attachView(this as V)
        }
    }

    override fun <T> getLifecycleProvider(): LifecycleProvider<T> {
        return RxLifecycleUtils.bindUntilDestroy(this)
    }

    override fun onDestroy() {
        // hideLoading reads the lazy loadingDialog, so a LoadingDialog is constructed here even if
        // showLoading never ran.
        hideLoading()
        if (null != presenter) {
            presenter?.detachView()
        }
        presenter = null
        super.onDestroy()
    }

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

    override fun onError(throwable: Throwable?) {

    }

    override fun showErrorView(error: String) {

    }

    override fun clearViewCache() {
        viewCache?.clear()
    }

    override fun showLoading(loadingText: String) {
        loadingDialog.showDialog(supportFragmentManager)
    }

    override fun hideLoading() {
        loadingDialog.dismiss()
    }
}
