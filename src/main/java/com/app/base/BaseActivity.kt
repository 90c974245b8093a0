/*
 * Base screen for the app's activities. onCreate sets the layout from getLayoutId, binds the
 * optional CommonTitle view, styles the status bar and passes intent extras to handleExtras. It
 * then calls initListeners, initViews and initData in that order. The title reports back and
 * confirm clicks through the callback interface, and the launch helpers wrap Intent setup for
 * plain, bundled and for-result starts. A per-activity map caches view lookups until
 * clearViewCache empties it.
 */
package com.app.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import com.app.utils.R
import com.app.widget.CommonTitle
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ColorUtils

abstract class BaseActivity : AppCompatActivity(), CommonTitle.CommonTitleCallBackListener {

    /**
     * This is the simple name of the runtime subclass, not of BaseActivity, so each screen gets
     * its own value, which getRequestTag returns unchanged.
     */
    protected val className: String = this.javaClass.simpleName

    protected fun getRequestTag(): String = className
    // Kotlin 子类以属性形式读取
    protected val context: Context
        /**
         * The JVM name stops this getter from compiling to the same signature as the getContext
         * function below, which would otherwise clash.
         */
        @JvmName("context") get() = contextHolder
    private val contextHolder: BaseActivity by lazy {
        this
    }
    private val activityHolder: BaseActivity by lazy {
        this
    }
    /**
     * The first call for an id runs findViewById and stores the result, and later calls return the
     * stored view. A missing id stores null, and because a null entry counts as a miss, that
     * lookup is repeated on every call.
     */
    open fun findCachedView(id: Int): View? {
        if (viewCache == null)
            viewCache = HashMap()
        var view: View? = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    private var viewCache: HashMap<Int, View?>? = null


    protected fun getContext(): Context {
        return contextHolder
    }

    protected fun getActivity(): Activity {
        return activityHolder
    }

    // Kotlin 子类以属性形式读取
    protected val activity: Activity
        @JvmName("activity") get() = activityHolder

    private var commonTitle: CommonTitle? = null

    fun getCommonTitle(): CommonTitle {
        // Throws if the layout has no R.id.mCommonTitle view, so call it only from screens whose
        // layout includes the title.
        return commonTitle!!
    }

    private fun initCommonTitle() {
        // This must run after setContentView. A layout without this id leaves commonTitle null,
        // and the block below is skipped.
        commonTitle = findViewById(R.id.mCommonTitle)
        commonTitle?.run {
            this.setCommonTitleCallBackListener(this@BaseActivity)
            this.setTitle(this@BaseActivity.title.toString())
        }

    }

    protected open fun launchActivity(actClass: Class<*>) {
        val intent = Intent()
        intent.setClass(this, actClass)
        ActivityUtils.startActivity(intent)
    }

    /**
     * 跳转页面带参数
     *
     * @param actClass
     * @param bundle
     */
    protected open fun launchActivityWithBundle(actClass: Class<*>, bundle: Bundle) {
        val intent = Intent()
        intent.setClass(this, actClass)
        intent.putExtras(bundle)
        ActivityUtils.startActivity(intent)
    }

    /**
     * 有返回页面
     *
     * @param actClass
     * @param resultCode
     */
    protected open fun launchActivityForResult(actClass: Class<*>, resultCode: Int) {
        val intent = Intent()
        intent.setClass(this, actClass)
        ActivityUtils.startActivityForResult(this, intent, resultCode)
    }

    /**
     * 有返回页面 带参数
     *
     * @param actClass
     * @param bundle
     * @param resultCode
     */
    protected open fun launchActivityForResultWithBundle(actClass: Class<*>, bundle: Bundle,
                                                         resultCode: Int) {
        val intent = Intent()
        intent.setClass(this, actClass)
        intent.putExtras(bundle)
        ActivityUtils.startActivityForResult(this, intent, resultCode)
    }

    /**
     * height is in dp. With 48f the root gets MATCH_PARENT width (the -1) and SizeUtils.dp2px(48)
     * pixels of height, while 0 or less leaves the layout params unset for the eventual parent to
     * supply.
     */
    protected open fun createEmptyView(@DrawableRes resId: Int = R.drawable.empty_icon_news, emptyText: String = getString(R.string.no_data_text), height: Float = 0f): View {
        val rootView = layoutInflater.inflate(R.layout.view_no_more_view, null, false)
        rootView.findViewById<ImageView>(R.id.ivNoDateView).setImageResource(resId)
        rootView.findViewById<TextView>(R.id.tvMessage).text = emptyText
        if (height > 0f) rootView.layoutParams = LinearLayout.LayoutParams(-1, SizeUtils.dp2px(height))
        return rootView
    }

    private var initBarFlag: Boolean = true
    protected open fun initStatusBar(initBar: Boolean) {
        initBarFlag = initBar
        if (initBar) {
            BarUtils.setStatusBarLightMode(this, true)
            BarUtils.setStatusBarColor(this, ColorUtils.getColor(R.color.white))
            // Pushes the title below the status bar. This is skipped when the layout has no title.
            commonTitle?.run { BarUtils.addMarginTopEqualStatusBarHeight(this) }

        }
    }

    override fun btnBackOnClick() {
        finish()
    }

    override fun btnConfirmOnClick() {

    }

    /**
     * 获取activity layout
     *
     * @return
     */
    @LayoutRes
    protected abstract fun getLayoutId(): Int


    /**
     * 初始化函数
     */
    protected abstract fun initViews()


    /**
     * 初始化后台数据
     */
    protected abstract fun initData()


    open fun handleExtras(bundle: Bundle) {

    }

    open fun initListeners() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The title and status bar steps need the inflated layout, and handleExtras runs before
        // the three init hooks so they can read what it sets.
        setContentView(getLayoutId())
        initCommonTitle()
        initStatusBar(initBarFlag)
        intent.extras?.let {
            handleExtras(it)
        }
        initListeners()
        initViews()
        initData()
    }

    /**
     * Inflated on first access and reused after that, so this single View instance can sit in only
     * one parent at a time.
     */
    protected val loadingView: View by lazy {
        val view = layoutInflater.inflate(R.layout.view_loading_view, null, false)
        view
    }

    protected val errorView: View by lazy {
        val view = layoutInflater.inflate(R.layout.view_error_view, null, false)
        view
    }

    open fun clearViewCache() {
        // Empties the map but keeps it, so later lookups search the view tree again.
        viewCache?.clear()
    }

}
