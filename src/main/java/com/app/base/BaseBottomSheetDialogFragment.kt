/*
 * Base bottom sheet that applies the BottomDialog style in onCreate, makes the dialog window
 * transparent and applies the two cancel flags from overridable hooks. It inflates getLayoutId as
 * its root view. Once the view exists, it passes arguments to handleArguments and then calls
 * initViews, initData and initListeners in that order. showDialog tags the fragment with its class
 * name, so an earlier copy is removed in the same transaction that shows the new one.
 */
package com.app.base

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.app.utils.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

abstract class BaseBottomSheetDialogFragment : BottomSheetDialogFragment() {

    /**
     * Simple name of the concrete subclass, used as the fragment tag, so all instances of one
     * subclass share a tag.
     */
    private val className: String = this.javaClass.simpleName

    private var rootView: View? = null

    fun getRootView(): View? {
        return rootView
    }

    /**
     * 设置dialog基本style
     */
    protected fun setDialogStyle() {
        // setStyle takes effect only before the dialog is built, which is why onCreate calls this.
        setStyle(STYLE_NO_TITLE, R.style.BottomDialog)
    }

    fun setRootView(rootView: View?) {
        this.rootView = rootView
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
        // A fragment already holding this tag is removed in the same commit that adds the new one,
        // leaving one copy per subclass.
        val fragment = fragmentManager.findFragmentByTag(className)
        if (fragment != null) {
            transaction.remove(fragment)
        }
        try {
            // If show throws IllegalStateException, it is swallowed and no sheet appears.
            show(transaction, className)
        } catch (e: IllegalStateException) {
            // ignored
        }

    }

    override fun dismiss() {
        // Returns without doing anything when the fragment is not attached. Otherwise it dismisses
        // even if the host state has already been saved.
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
        // The dialog already exists when onCreateView runs, so its window and outside-touch flag
        // can be set here.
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
        // Inflated without a parent, and the dialog supplies the container.
        rootView = LayoutInflater.from(context)
            .inflate(getLayoutId(), null)

        return rootView
    }

    /**
     * dialog点击outside是否可以cancel
     * @return
     */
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
        clearViewCache()
    }

    open fun findCachedView(id: Int): View? {
        if (viewCache == null)
            viewCache = HashMap()
        var view: View? = viewCache!![id]
        if (view == null) {
            // Before onCreateView or after onDestroyView there is no view, so this returns null
            // and caches nothing.
            view = this.view ?: return null
            view = view.findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    protected fun getClassName(): String {
        return className
    }

}
