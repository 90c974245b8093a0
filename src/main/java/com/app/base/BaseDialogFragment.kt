/*
 * Base dialog fragment with the same lifecycle as the bottom sheet base, built on a plain
 * DialogFragment. It makes the window transparent, applies the cancel hooks and inflates
 * getLayoutId without a parent. It then runs handleArguments, initViews, initData and
 * initListeners in that order after the view is created. showDialog uses the class name as the tag
 * to replace an earlier copy and executes the transaction at once.
 */
package com.app.base

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

abstract class BaseDialogFragment : DialogFragment() {

    private val className: String = this.javaClass.simpleName
    private var rootView: View? = null

    fun getRootView(): View? {
        return rootView
    }

    fun setRootView(rootView: View?) {
        this.rootView = rootView
    }


    /**
     * The body is empty, so the call in onCreate leaves the default DialogFragment style in place.
     */
    protected fun setDialogStyle() {
    }

    /**
     * 用activity显示dialog
     */
    fun showDialogFromActivity(activity: FragmentActivity) {
        val fm = activity.supportFragmentManager
        showDialog(fm)
    }

    /**
     * 展示dialog
     */
    fun showDialog(fragmentManager: FragmentManager) {
        val transaction = fragmentManager.beginTransaction()
        // The old copy under this tag is removed in the same transaction that adds this one.
        val fragment = fragmentManager.findFragmentByTag(className)
        if (fragment != null) {
            transaction.remove(fragment)
        }
        try {
            // If show throws IllegalStateException, it is ignored and nothing is displayed. The
            // show is carried out at once, so a second call finds this copy by its tag.
            show(transaction, className)
            fragmentManager.executePendingTransactions()
        } catch (e: IllegalStateException) {
            // ignored
        }

    }

    override fun dismiss() {
        // Nothing happens when the fragment is detached. Otherwise it dismisses without throwing
        // if the host state was already saved.
        if (fragmentManager == null) {
            return
        }
        dismissAllowingStateLoss()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDialogStyle()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // The dialog exists by the time onCreateView is called, so its window can be styled here.
        val dialog = dialog
        if (null != dialog) {
            val window = dialog.window
            if (null != window) {
                //设置默认背景透明
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
            // 是否点击外部关闭
            dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside())
        }
        isCancelable = isCancelableDialog()
        // The inflated view is kept in rootView, so getRootView returns it until setRootView
        // replaces it.
        rootView = LayoutInflater.from(context)
            .inflate(getLayoutId(), null)

        return rootView
    }

    open fun isCanceledOnTouchOutside(): Boolean {
        return true
    }

    /**
     * dialog是否可以取消
     * @return
     */
    open fun isCancelableDialog(): Boolean {
        return true
    }

    /**
     * 获取fragment layout
     *
     * @return
     */
    @LayoutRes
    protected abstract fun getLayoutId(): Int

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Arguments are handed over before the init hooks so that they can use the parsed values.
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            handleArguments(it)
        }
        initViews()
        initData()
        initListeners()
    }

    open fun handleArguments(bundle: Bundle) {

    }

    /**
     * 初始化view
     */
    open fun initViews() {

    }

    /**
     * 初始化数据
     */
    protected abstract fun initData()

    /**
     * 初始化监听器
     */
    protected abstract fun initListeners()

    private var viewCache: HashMap<Int, View?>? = null


    open fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed view tree, so they are dropped before the next
        // onCreateView.
        clearViewCache()
    }

    protected fun getClassName(): String {
        return className
    }

    /**
     * Cache hits skip findViewById. A stored null is searched again on each call, and with no
     * fragment view the method returns null and caches nothing.
     */
    open fun findCachedView(id: Int): View? {
        if (viewCache == null)
            viewCache = HashMap()
        var view: View? = viewCache!![id]
        if (view == null) {
            view = this.view ?: return null
            view = view.findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

}
