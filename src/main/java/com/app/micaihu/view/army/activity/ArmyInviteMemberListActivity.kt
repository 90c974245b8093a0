/*
 * Shows a screen with two tabs, a follow list and a fans list, each backed by its own fragment.
 * Both fragments are given the extras bundle that started the activity. handleExtras stores that
 * bundle and the army id, and createPresenter passes the id to the presenter. initViews moves the
 * title bar down and builds the pager, so the bundle must already be stored by then for the
 * fragments to receive it. The tab indicator reads the same fragments and titles lists by index.
 * Every presenter callback in this class only calls the superclass version.
 */
package com.app.micaihu.view.army.activity

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.app.base.BaseMvpActivity
import com.app.http.bean.BaseBean
import com.app.micaihu.R
import com.app.micaihu.api.Config
import com.app.micaihu.army.contract.ArmyMemberContract
import com.app.micaihu.army.presenter.ArmyPresenter2 as ArmyMemberPresenter
import com.app.micaihu.bean.infor.AttentionStautsBean
import com.app.micaihu.bean.news.ShareBean
import com.app.micaihu.view.army.fragment.UserFansListFragment
import com.app.micaihu.view.army.fragment.UserFollowListFragment
import com.app.micaihu.view.bean.ArmyCurrentMember
import com.app.micaihu.view.bean.ArmyGrade
import com.app.micaihu.view.bean.ArmyMember
import com.app.micaihu.view.main.adapter.TabLayoutViewPageAdapter
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ColorUtils
import kotlinx.android.synthetic.main.army_invite_member_list_activity.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class ArmyInviteMemberListActivity :
        BaseMvpActivity<ArmyMemberContract.ArmyMemberView, ArmyMemberPresenter>(),
        ArmyMemberContract.ArmyMemberView {

    /**
     * Filled once, in the order follow then fans. This order must match titles, because pages and
     * tab titles are both looked up by the same index.
     */
    private var fragments = mutableListOf<Fragment>()
    private var titles = listOf("关注", "粉丝")
    // extras passed on to the follow and fans list fragments
    var arguments: Bundle? = null
    /**
     * Read from the Config.Extra.id extra and set to an empty string when that extra is absent.
     * createPresenter passes on whatever value this holds when it is called.
     */
    private var armyId: String = ""

    private fun initViewPager() {

        // Both fragments receive the activity's stored extras. If arguments is still null at this
        // point, both fragments start with no arguments.
        val followFragment: Fragment = UserFollowListFragment()
        followFragment.arguments = arguments
        val fanFragment: Fragment = UserFansListFragment()
        fanFragment.arguments = arguments

        fragments.add(followFragment)
        fragments.add(fanFragment)

        // The adapter receives the two lists side by side: two fragments and two titles.
        val pagerAdapter = TabLayoutViewPageAdapter(supportFragmentManager, fragments, titles)
        viewPager.adapter = pagerAdapter

        val commonNavigator = CommonNavigator(getContext())
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                // The tab count comes from the fragment list. titles needs at least as many
                // entries, because getTitleView indexes it with the same index.
                return fragments!!.size
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // The indicator line is 2 dp high, converted to pixels for this context, and drawn
                // in the app theme colour.
                indicator.lineHeight =
                        net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 2.0).toFloat()
                indicator.setColors(ColorUtils.getColor(R.color.app_theme))
                return indicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val clipPagerTitleView = net.lucode.hackware.magicindicator.g.d.e.b(context)
                clipPagerTitleView.text = titles!![index]
                clipPagerTitleView.textSize = 16f
                // The normal and selected text colours are the same, so only the line indicator
                // marks which tab is selected.
                clipPagerTitleView.normalColor = ColorUtils.getColor(R.color.color222)
                clipPagerTitleView.selectedColor = ColorUtils.getColor(R.color.color222)
                // Tapping a title moves the pager to the page at that index.
                clipPagerTitleView.setOnClickListener(View.OnClickListener { viewPager.currentItem = index })
                return clipPagerTitleView
            }
        }

        // The limit equals the fragment count, 2, so both list pages stay alive and neither is
        // rebuilt when the user switches tabs.
        viewPager.offscreenPageLimit = fragments.size

        magicIndicator.navigator = commonNavigator

        // Links the indicator to the pager, so swiping between pages also moves the tab indicator.
        ViewPagerHelper.bind(magicIndicator, viewPager)

    }

    override fun onOperationResult(bean: BaseBean<Any>?) {
        super.onOperationResult(bean)
    }

    override fun onAttentionStatusLoaded(bean: BaseBean<AttentionStautsBean>?) {
        super.onAttentionStatusLoaded(bean)
    }

    override fun onCurrentMemberLoaded(bean: BaseBean<ArmyCurrentMember>?) {
        super.onCurrentMemberLoaded(bean)
    }

    override fun getLayoutId(): Int = R.layout.army_invite_member_list_activity

    override fun createPresenter(): ArmyMemberPresenter = ArmyMemberPresenter(armyId)

    /**
     * Keeps the whole bundle so it can be handed to the fragments, and also reads the id out of it
     * for the presenter.
     */
    override fun handleExtras(bundle: Bundle) {
        arguments = bundle
        armyId = bundle.getString(Config.Extra.id, "")
    }

    override fun initData() {
        tvBack.setOnClickListener(View.OnClickListener { finish() })
    }

    override fun initViews() {
        // Adds a top margin equal to the status bar height so the title bar sits below the status
        // bar.
        BarUtils.addMarginTopEqualStatusBarHeight(rlTitle)
        initViewPager()
    }

    override fun onGradesLoaded(bean: BaseBean<List<ArmyGrade>>?) {
        super.onGradesLoaded(bean)
    }

    override fun onMemberLoaded(bean: BaseBean<ArmyMember>?) {
        super.onMemberLoaded(bean)
    }

    override fun onMemberUpdated(bean: BaseBean<ArmyMember>?) {
        super.onMemberUpdated(bean)
    }

    override fun onActionResult(bean: BaseBean<Any>?) {
        super.onActionResult(bean)
    }

    override fun onShareResult(bean: BaseBean<ShareBean>?) {
        super.onShareResult(bean)
    }

}
