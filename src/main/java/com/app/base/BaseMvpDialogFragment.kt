/*
 * Adds a presenter to BaseDialogFragment, created and attached in initViews. After the fragment's
 * own onDestroy, the loading dialog is hidden and the presenter is detached and cleared. Loading
 * is shown through a LoadingDialog created on first use in the child fragment manager, and a cache
 * of findViewById results is cleared in onDestroyView.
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
 * MVP Dialog基类，不需要MVP的就继承BaseDialogFragment
 */
abstract class BaseMvpDialogFragment<V : BaseView, P : BasePresenter<V>> : BaseDialogFragment(),BaseView {
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * 创建出P层
     */
    protected abstract fun createPresenter(): P

    protected var presenter: P? = null

    /**
     * Stays null until the first showLoading, so calling hideLoading before then does nothing.
     */
    private var loadingDialog:LoadingDialog? = null

    override fun initViews() {
        presenter = createPresenter()
        if (null != presenter) {
            presenter!!.attachView(this as V)
        }
    }

    override fun hideLoading() {
        loadingDialog?.dismiss()
    }

    override fun <T> getLifecycleProvider(): LifecycleProvider<T> {
        return RxLifecycleUtils.bindUntilDestroy(this)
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

    /**
     * Returns null without caching while getView() is null. A null lookup result is stored but
     * searched again on the next call.
     */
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

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun onError(throwable: Throwable?) {

    }

    override fun showErrorView(error: String) {

    }

    override fun showLoading(loadingText: String) {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog()
        }
        // The check also covers a null dialog and skips show while the dialog is already added, so
        // repeated calls do not add it twice. The tag is the runtime simple class name.
        if (loadingDialog?.isAdded != true) {
            loadingDialog?.show(childFragmentManager, this::class.java.simpleName)
        }
    }
}
