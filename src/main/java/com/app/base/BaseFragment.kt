/*
 * Inflates the subclass layout as the content view, then runs the setup hooks in a fixed order in
 * onViewCreated: preparation, handleArguments when arguments exist, initData, initView and
 * initListener. loadData is deferred to onResume while the fragment is not hidden. The dataLoaded
 * flag links onResume to onDestroyView, so data loads once per view and again after the view is
 * recreated. findCachedView maps ids to views in the current view and is cleared along with it.
 */
package com.app.base

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import lifecycle.LifecycleProvider
import com.app.base.mvp.BaseView
import com.app.utils.R
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SizeUtils
import h.d.net.RxLifecycleUtils
import java.util.HashMap

/**
 * 所有 Fragment 的基类, 处理了生命周期问题
 */
abstract class BaseFragment : Fragment(),BaseView {
    private var viewCache: HashMap<Int, View?>? = null
    private var contentView: View? = null
    /**
     * Set after loadData runs and reset in onDestroyView, so a plain resume does not load again.
     */
    private var dataLoaded/*当前Fragment视图是否已经被加载*/ = false
    val simpleName = this::class.java.simpleName

    /**
     * The default text comes from getString, so calling this without arguments needs the fragment
     * attached to a context. A height of 0 or less sets no layout params. A positive height is in
     * dp: for example, 120 at density 3 becomes MATCH_PARENT by 360 px LinearLayout params.
     */
    protected open fun createEmptyView(@DrawableRes resId: Int = R.drawable.empty_icon_news, emptyText: String = getString(R.string.no_data_text), height: Float = 0F): View {
        val emptyView = layoutInflater.inflate(R.layout.view_no_more_view, null, false)
        emptyView.findViewById<ImageView>(R.id.ivNoDateView).setImageResource(resId)
        emptyView.findViewById<TextView>(R.id.tvMessage).text = emptyText
        if (height > 0){
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(height))
            emptyView.layoutParams = params
        }
        return emptyView
    }

    @LayoutRes
    protected abstract fun getLayoutId(): Int

    /**
     * 加载中 View
     */
    protected val loadingView: View by lazy {
        layoutInflater.inflate(R.layout.view_loading_view, null, false)
    }

    /**
     * 错误 View
     */
    protected val errorView: View by lazy {
        layoutInflater.inflate(R.layout.view_error_view, null, false)
    }

    fun getContentView(): View? {
        return contentView
    }


    override fun <T> getLifecycleProvider(): LifecycleProvider<T> {
        return RxLifecycleUtils.bindUntilDestroy(this)
    }

    fun setContentView(contentView: View?) {
        this.contentView = contentView
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflating with a null root means the layout root's own layout_ attributes are not
        // applied.
        contentView = inflater.inflate(getLayoutId(), null)
        return contentView
    }


    override fun onDestroyView() {
        super.onDestroyView()
        dataLoaded = false;
        clearViewCache()
    }

    override fun onResume() {
        super.onResume()
        // A fragment that is hidden at resume time skips loading here and loads on a later
        // onResume when it is not hidden.
        if (!dataLoaded && !isHidden) {
            loadData()
            dataLoaded = true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        prepareInit()
        // Runs before initData, so arguments are already read when data and views are set up.
        arguments?.let { handleArguments(it) }
        initData()
        initView()
        initListener()
    }

    /**
     * 首次显示时加载数据
     */
    protected abstract fun loadData()

    override fun hideLoading() {

    }

    /**
     * 初始化View
     */
    protected abstract fun initView()

    /**
     * 处理arguments
     */
    open fun handleArguments(bundle: Bundle) {}

    /**
     * 初始化数据
     */
    open fun initData() {}

    /**
     * 初始化监听
     */
    protected abstract fun initListener()

    private fun prepareInit(){

    }

    /** 子类在 initView 开头调用, 与 onViewCreated 中的准备步骤相同 */
    protected fun initBaseView() = prepareInit()

    /**
     * 重新加载
     */
    protected open fun onRetry(){

    }

    override fun showErrorView(error: String) {
    }

    override fun showLoading(loadingText: String) {
    }

    override fun onError(throwable: Throwable?) {

    }

    /**
     * 清除View缓存
     */
    open fun clearViewCache(){
        viewCache?.clear()
    }

    /**
     * 跳转界面
     */
    protected open fun openActivity(actClass: Class<*>){
        // Does nothing when the fragment has no activity.
        activity?.let { actiivty ->
            val intent = Intent()
            intent.setClass(actiivty, actClass)
            ActivityUtils.startActivity(intent)
        }
    }

    protected open fun openActivityWithBundle(actClass: Class<*>, bundle: Bundle){
        activity?.let { actiivty ->
            val intent = Intent()
            intent.setClass(actiivty, actClass)
            intent.putExtras(bundle)
            ActivityUtils.startActivity(intent)
        }
    }

    /**
     * 跳转界面
     */
    protected open fun openActivityForResult(actClass: Class<*>, resultCode: Int) {
        activity?.let { acty ->
            val intent = Intent()
            intent.setClass(acty, actClass)
            // Passes the activity to ActivityUtils, whereas the bundle variant below passes this
            // fragment.
            ActivityUtils.startActivityForResult(acty, intent, resultCode)
        }
    }

    protected open fun openActivityForResultWithBundle(actClass: Class<*>, bundle: Bundle, resultCode: Int) {
        activity?.let { acty ->
            val intent = Intent()
            intent.setClass(acty, actClass)
            intent.putExtras(bundle)
            ActivityUtils.startActivityForResult(this, intent, resultCode)
        }
    }


    /**
     * Looks up through getView(), so before the view exists or after it is destroyed this returns
     * null and caches nothing. A null from findViewById is stored but still counts as a miss, so
     * it is searched again on the next call.
     */
    open fun findCachedView(id: Int): View? {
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
