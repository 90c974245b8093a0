/*
 * Builds the community screen: a ViewPager with a topic page, a legion list and a follow list,
 * tied to a MagicIndicator of text tabs. After the first layout it stores the indicator's left and
 * top, and showGuide uses them to place its highlight. When the fragment becomes visible and the
 * showArmyGuide preference is false, showGuide runs; GuideCallback later stores true there, so the
 * guide is not shown again. A true value posted on the LiveEventBus key "goArmy" switches to the
 * legion tab.
 */
package com.app.micaihu.view.main.fragment

import android.content.Context
import android.graphics.RectF
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.app.base.BaseFragment
import com.app.micaihu.R
import com.app.micaihu.api.PrefKeys
import com.app.micaihu.utils.EventTracker
import com.app.micaihu.view.army.fragment.ArmyFollowListFragment
import com.app.micaihu.view.army.fragment.ArmyListFragment
import com.app.micaihu.view.main.adapter.TabLayoutViewPageAdapter
import com.app.micaihu.view.main.topic.fragment.TopicRecommendFragment
import com.app.micaihu.view.main.view.TabTitleView
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SizeUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.main_legion_fragment.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class LegionFragment : BaseFragment() {
    /**
     * Refilled by setupViewPager; the position of each page must match its title in titles and its
     * case in the tab click handler.
     */
    private var fragments: MutableList<Fragment> = mutableListOf()
    private var titles: List<String> = listOf("话题", "军团", "关注")

    override fun getLayoutId(): Int {
        return R.layout.main_legion_fragment
    }

    override fun initView() {
        initBaseView()
        // The extra top margin moves the indicator below the status bar, so the indicatorTop read
        // after layout already includes it.
        BarUtils.addMarginTopEqualStatusBarHeight(magicIndicator)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        magicIndicator.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removing the listener first means the position is read only once, not on every
                // later layout pass.
                magicIndicator.viewTreeObserver.removeOnGlobalLayoutListener(this)
                // View.left and View.top are relative to the parent, so the highlight rectangle
                // uses the parent's coordinates.
                indicatorLeft = magicIndicator.left
                indicatorTop = magicIndicator.top
            }
        })
    }

    /**
     * Both stay 0 until the first global layout, so a guide shown earlier would be placed at the
     * origin.
     */
    var indicatorLeft = 0
    var indicatorTop = 0


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        LogUtils.d(simpleName, "isVisibleToUser->$isVisibleToUser")
        if (isVisibleToUser) {
            // takeIf lets only a false flag through, so showGuide runs only until GuideCallback
            // stores true.
            SPUtils.getInstance().getBoolean(PrefKeys.showArmyGuide, false).takeIf { !it }?.let {
                showGuide()
            }

        }
    }

    override fun loadData() {
        setupViewPager()
    }

    private fun setupViewPager() {
        // Clearing first keeps a repeated loadData from adding the three pages again.
        fragments.clear()
        val topicRecommendFragment = TopicRecommendFragment()
        val bundle = Bundle()
        bundle.putString("indexType", "1")
        topicRecommendFragment.arguments = bundle
        fragments.add(topicRecommendFragment)
        fragments.add(ArmyListFragment())
        fragments.add(ArmyFollowListFragment())
        var mTabLayoutViewPageAdapter =
            TabLayoutViewPageAdapter(childFragmentManager, fragments, titles)
        viewPager.adapter = mTabLayoutViewPageAdapter
        //初始化CommonNavigator
        var commonNavigator = CommonNavigator(context)
        commonNavigator.adapter = object :
            CommonNavigatorAdapter() {
            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // A zero line height leaves no visible line, so only the title colors mark the
                // selected tab.
                indicator.lineHeight = 0F
                return indicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = TabTitleView(context)
                // Indexes run from 0 to fragments.size - 1, and both lists hold three entries, so
                // the lookup stays in range.
                titleView.text = titles[index]
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
                titleView.normalColor = ColorUtils.getColor(R.color.white_70)
                titleView.selectedColor = ColorUtils.getColor(R.color.white)
                titleView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        // Each tab sends a page event and a shared "topictop_click" event before
                        // switching the pager.
                        when(index){
                            0 -> {
                                EventTracker.onEvent("topictop_topic","社区_广场")
                                EventTracker.onEvent("topictop_click","话题")
                            }
                            1 -> {
                                EventTracker.onEvent("topictop_team","社区_军团")
                                EventTracker.onEvent("topictop_click","军团")
                            }
                            2 -> {
                                EventTracker.onEvent("topictop_attention","社区_关注")
                                EventTracker.onEvent("topictop_click","关注")
                            }
                        }
                        viewPager.currentItem = index

                    }
                })
                return titleView
            }

            override fun getCount(): Int {
                return fragments.size
            }
        }
        // A limit of 3 with three pages keeps every page alive while switching tabs.
        viewPager.offscreenPageLimit = fragments.size
        magicIndicator.navigator = commonNavigator
        // Links the pager's scroll and page changes to the indicator so the selected tab follows
        // swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager)
    }

    override fun initListener() {
        LiveEventBus
            .get("goArmy", Boolean::class.java)
            .observe(this, object : Observer<Boolean> {
                override fun onChanged(b: Boolean?) {
                    // A null or false value is ignored; true selects index 1, the legion page. The
                    // observer is bound to this fragment's lifecycle.
                    if (b != null && b) {
                        viewPager.currentItem = 1
                    }
                }
            })
    }

    /**
     * The highlight rectangle is measured from the indicator origin: 55 across, and from 5 to 40
     * below its top, each value passed through SizeUtils.dp2px.
     */
    private fun showGuide() {
        // At a density of 2 with indicatorLeft 10 and indicatorTop 20, the rectangle is RectF(10,
        // 30, 120, 100).
        h.d.c.a.b.d(this)
            .f("guide1") // 指定Activity或Fragment的时候用于区分不同引导层的。
            .b(true)
            .g(GuideCallback()) // 引导层的生命周期监听
            .a(
                h.d.c.a.f.a_2.D()
                    .G(true)
                    .b(
                        RectF(
                            indicatorLeft.toFloat(),
                            (indicatorTop + SizeUtils.dp2px(5f)).toFloat(),
                            indicatorLeft.toFloat() + SizeUtils.dp2px(55f),
                            indicatorTop.toFloat() + SizeUtils.dp2px(40f)
                        ), h.d.c.a.f.b.a_2.OVAL
                    )
                    .I(R.layout.army_guide) // 引导层布局。
                    .J(GuideNoOp)
            )
            .j();
    }

    /**
     * Passed to J; its single method ignores both arguments.
     */
    private object GuideNoOp : h.d.c.a.e.d_2 {
        override fun a(view: View?, controller: h.d.c.a.d.b?) {

        }
    }

    class GuideCallback internal constructor() : h.d.c.a.e.b {
        /**
         * Storing true is what makes the check in setUserVisibleHint skip showGuide from then on.
         */
        override fun b(controller: h.d.c.a.d.b) {
            SPUtils.getInstance().put(PrefKeys.showArmyGuide, true);
        }

        /**
         * Empty: nothing happens on this callback.
         */
        override fun a(controller: h.d.c.a.d.b) {

        }

    }

}
